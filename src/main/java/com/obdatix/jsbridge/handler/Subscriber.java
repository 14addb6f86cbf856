package com.obdatix.jsbridge.handler;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * One thing a page can ask the app for: the messages named subscribe() come to onCall, which answers
 * through the function (a ResponseMessage as JSON).
 */
public interface Subscriber {
    String subscribe();

    void onCall(RequestMessage message, CallBackFunction function);
}
