package app.core.bridge.subscribe;

/**
 * "wechatAuth": the page asks for the user's WeChat account (authorising it first); the callback answers.
 */
public class WechatAuthSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "wechatAuth";
    }
}
