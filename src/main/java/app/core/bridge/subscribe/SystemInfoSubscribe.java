package app.core.bridge.subscribe;

/**
 * "systemInfo": the page asks for the status and title bar heights.
 */
public class SystemInfoSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "systemInfo";
    }
}
