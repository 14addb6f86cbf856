package app.core.bridge.subscribe;

/**
 * "login": the page needs a logged-in user: the callback answers with the user, logging in first when nobody is.
 */
public class LoginSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "login";
    }
}
