package app.core.bridge.subscribe;

/**
 * "getStartEvent": the page asks for the tracking event that opened it.
 */
public class GetStartEventSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "getStartEvent";
    }
}
