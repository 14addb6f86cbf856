package app.core.common.jsbridge.subscribe;

import app.core.bridge.subscribe.MessageSubscribe;

/**
 * "jump": the page opens an app page by jump key (params: a JumpEntity); the callback answers whether
 * the page opened.
 */
public class JumpSubscribe extends MessageSubscribe {
    @Override
    public String subscribe() {
        return "jump";
    }
}
