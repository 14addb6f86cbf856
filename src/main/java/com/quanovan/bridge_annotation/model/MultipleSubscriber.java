package com.quanovan.bridge_annotation.model;

import com.quanovan.bridge_annotation.IBridgeResult;

/** A bridge plugin that answers several methods under its one @BridgeName. */
public abstract class MultipleSubscriber {
    public abstract void onCall(String method, Object params, IBridgeResult result);
}
