package lib.app.bus.event;

/**
 * The user has logged in or out; refresh asks the pages to reload.
 */
public class LoginStatusEvent {
    public boolean refresh;

    public LoginStatusEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
