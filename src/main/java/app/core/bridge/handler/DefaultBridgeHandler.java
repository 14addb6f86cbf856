package app.core.bridge.handler;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.core.bridge.MessageDispatcher;

/** The bridge's handler for any other handler name: the data is dispatched as a RequestMessage too. */
public class DefaultBridgeHandler implements BridgeHandler {
    private final MessageDispatcher dispatcher;

    public DefaultBridgeHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatch(data, function);
    }
}
