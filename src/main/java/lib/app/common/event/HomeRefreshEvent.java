package lib.app.common.event;

/**
 * Asks the home page to reload everything, its tabs included.
 */
public class HomeRefreshEvent {
}
