package app.core.bridge.subscribe;

/**
 * "alipayAuth": the page asks for the user's Alipay account id (authorising it first); the callback answers.
 */
public class AlipayAuthSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "alipayAuth";
    }
}
