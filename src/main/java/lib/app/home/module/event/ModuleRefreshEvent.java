package lib.app.home.module.event;

/**
 * Asks the home page to reload its modules (the new users' entrance).
 */
public class ModuleRefreshEvent {
}
