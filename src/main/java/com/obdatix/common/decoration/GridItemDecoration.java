package com.obdatix.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns. needEdge adds the gap on the outer
 * left, right and bottom sides too, needTop above the first row.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /** the columns; a grid that changes its span count sets it here too */
    public int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    public boolean needEdge;
    public boolean needTop;

    /** The same spacing both ways; includeEdge sets needEdge and needTop. */
    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spacing, spacing, spanCount);
        needEdge = includeEdge;
        needTop = includeEdge;
    }

    /** Spacings in pixels: between columns, then between rows. */
    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (needEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
        if (position >= spanCount || needTop) {
            outRect.top = verticalSpacing;
        }
        int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
        if (needEdge && position >= lastRowStart) {
            outRect.bottom = verticalSpacing;
        }
    }
}
