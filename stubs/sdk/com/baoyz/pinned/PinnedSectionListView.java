/*
 * Stand-in for the PinnedSectionListView widget (not served): a ListView whose section header rows (the
 * view types the adapter marks as pinned) stay drawn at the top while their section scrolls under them.
 */
package com.baoyz.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinned;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = sectionAbove(getFirstVisiblePosition());
        if (section < 0) {
            return;
        }
        if (section != pinnedPosition) {
            pinned = getAdapter().getView(section, null, this);
            pinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinned.layout(0, 0, getWidth(), pinned.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinned.draw(canvas);
    }

    /** the header row of the section that holds position, or -1 */
    private int sectionAbove(int position) {
        if (!(getAdapter() instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
