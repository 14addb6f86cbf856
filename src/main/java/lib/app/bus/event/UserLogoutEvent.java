package lib.app.bus.event;

/**
 * The user has logged out.
 */
public class UserLogoutEvent {
}
