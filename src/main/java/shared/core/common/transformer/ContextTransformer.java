package shared.core.common.transformer;

import android.content.Context;

import com.obdatix.common.transformer.RequestTransformer;

/**
 * Runs a request on the io scheduler and hands its answer, as it is, to the main thread (see
 * RequestTransformer).
 */
public class ContextTransformer<T> extends RequestTransformer<T> {

    public ContextTransformer(Context context) {
        super(context);
    }
}
