package app.core.bridge.subscribe;

/**
 * "nativeShare": the page opens the app's share panel with what it set to share.
 */
public class NativeShareSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "nativeShare";
    }
}
