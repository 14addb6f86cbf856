package lib.app.bus.event;

/**
 * Asks the home page to open the new users' welfare page.
 */
public class NewerWelfareEvent {
}
