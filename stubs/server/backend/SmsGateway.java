package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SMS and voice-call gateway (none can be reached here): it keeps every message
 * "sent", per phone, for the tests to read, and prints each one, so the start command's output shows
 * the codes.
 */
public class SmsGateway {
    public static final String SMS = "短信";
    public static final String VOICE = "语音";

    public static final class Message {
        public final String kind;
        public final String text;
        public final String code;

        Message(String kind, String text, String code) {
            this.kind = kind;
            this.text = text;
            this.code = code;
        }
    }

    private final Map<String, List<Message>> sent = new HashMap<>();

    synchronized void send(String phone, String kind, String text, String code) {
        sent.computeIfAbsent(phone, p -> new ArrayList<>()).add(new Message(kind, text, code));
        System.out.println("[" + kind + " → " + phone + "] " + text);
    }

    /** the messages sent to the phone, oldest first */
    public synchronized List<Message> sent(String phone) {
        return new ArrayList<>(sent.getOrDefault(phone, new ArrayList<>()));
    }

    /** the code of the last message sent to the phone, null when none was */
    public synchronized String lastCode(String phone) {
        List<Message> messages = sent.get(phone);
        return messages == null ? null : messages.get(messages.size() - 1).code;
    }
}
