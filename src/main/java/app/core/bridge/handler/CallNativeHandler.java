package app.core.bridge.handler;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.core.bridge.MessageDispatcher;

/** The bridge handler "callNative": a page's RequestMessage goes to the subscriber it names. */
public class CallNativeHandler implements BridgeHandler {
    private final MessageDispatcher dispatcher;

    public CallNativeHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatch(data, function);
    }
}
