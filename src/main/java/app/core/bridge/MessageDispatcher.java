package app.core.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each message a page sends to the subscriber its name names. A message naming no subscriber (or
 * not a message at all) is answered with ResponseMessage.CODE_UNKNOWN_CALL.
 */
public class MessageDispatcher {
    private final Map<String, Subscriber> subscribers = new HashMap<>();

    /** A later subscriber of the same name replaces the earlier one. */
    public void register(Subscriber subscriber) {
        subscribers.put(subscriber.subscribe(), subscriber);
    }

    public void dispatch(String data, CallBackFunction function) {
        RequestMessage message = RequestMessage.parse(data);
        String name = message == null ? null : message.getName();
        Subscriber subscriber = name == null ? null : subscribers.get(name);
        if (subscriber == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_UNKNOWN_CALL, "不支持的调用：" + name));
            return;
        }
        subscriber.onCall(message, function);
    }
}
