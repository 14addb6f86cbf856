package app.core.bridge.subscribe;

/**
 * "getUserInfo": the page asks for the user (token empty when nobody is logged in), city, place and device.
 */
public class UserInfoSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "getUserInfo";
    }
}
