package app.core.bridge.subscribe;

/**
 * "contactService": the page opens customer service.
 */
public class ContactServiceSubscribe extends AnswerSubscribe {
    @Override
    public String subscribe() {
        return "contactService";
    }
}
