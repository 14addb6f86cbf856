package com.obdatix.common.transformer;

import android.content.Context;

/**
 * Runs a request on the io scheduler and hands its answer, as it is, to the main thread (see
 * RequestTransformer). Unlike support.app.common.transformer.ResponseTransformer, it takes the
 * answer itself, not a retrofit Response.
 */
public class ResponseTransformer<T> extends RequestTransformer<T> {

    public ResponseTransformer(Context context) {
        super(context);
    }
}
