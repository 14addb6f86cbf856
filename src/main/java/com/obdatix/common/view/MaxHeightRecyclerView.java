/*
 * Caps the height spec passed on to RecyclerView's own measuring, so the list sizes itself to its
 * items up to the cap and scrolls past it.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView that grows with its content up to setMaxHeight, then scrolls. */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** In pixels; 0 means no limit. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Measures again so that a new cap takes effect right away.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightSpec);
            int size = MeasureSpec.getSize(heightSpec);
            // An UNSPECIFIED spec, or a bound above the cap, becomes AT_MOST the cap; an EXACTLY
            // spec under the cap is left alone. With a cap of 400, a parent offering AT_MOST 1000
            // yields AT_MOST 400.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
