package com.obdatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps a header (setPinnedHeader) over its top while the rows scroll under it: the
 * adapter fills it for the first visible row, or hides it there.
 */
public class PinnedHeaderListView extends ListView {
    private View header;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeader(View header) {
        this.header = header;
        requestLayout();
    }

    /** Fills the header for the row at position (the first visible one); adapters call it as the list scrolls. */
    public void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (header == null || !(adapter instanceof PinnedHeaderAdapter)) {
            return;
        }
        headerVisible = ((PinnedHeaderAdapter) adapter).configurePinnedHeader(header, position);
        if (headerVisible) {
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configureHeaderView(getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header != null && headerVisible) {
            drawChild(canvas, header, getDrawingTime());
        }
    }

    public interface PinnedHeaderAdapter {
        /** Fills the header for the row at position; false: no header over that row. */
        boolean configurePinnedHeader(View header, int position);
    }
}
