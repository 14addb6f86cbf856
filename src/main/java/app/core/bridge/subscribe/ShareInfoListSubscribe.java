package app.core.bridge.subscribe;

/**
 * "shareInfoList": the page opens the share panel with the per-platform shares it set (shareByWeb).
 */
public class ShareInfoListSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "shareInfoList";
    }
}
