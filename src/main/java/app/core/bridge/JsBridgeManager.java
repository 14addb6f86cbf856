package app.core.bridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obdatix.jsbridge.handler.Subscriber;

/**
 * The subscribers of one web view: the page's calls come to them through the handlers that the container
 * registers on the view with getMessageDispatcher() (CallNativeHandler, DefaultBridgeHandler).
 */
public class JsBridgeManager {
    private final MessageDispatcher messageDispatcher = new MessageDispatcher();

    /** a new set of subscribers for the web view's page */
    public static JsBridgeManager inject(BridgeWebView webView) {
        return new JsBridgeManager();
    }

    public MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public void subscribe(Subscriber subscriber) {
        messageDispatcher.register(subscriber);
    }
}
