package com.quanovan.bridge_annotation;

/** The answer to a Flutter page's bridge call. */
public interface IBridgeResult {
    void success(Object result);
}
