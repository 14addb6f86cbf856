package lib.app.common.event;

/**
 * Asks the home page to reload when it is next shown.
 */
public class ResumeRefreshEvent {
}
