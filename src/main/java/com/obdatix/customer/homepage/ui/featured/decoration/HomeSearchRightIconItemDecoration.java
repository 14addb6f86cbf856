/*
 * Adds right-hand gaps between the items of the first span row of a RecyclerView, based on each
 * item's adapter position.
 */
package com.obdatix.customer.homepage.ui.featured.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HomeSearchRightIconItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public HomeSearchRightIconItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With spanCount 4 and spacing 8, positions 0 to 2 get right = 8, position 3 gets 0, and
        // positions from 4 on keep the offsets that super left.
        int position = parent.getChildAdapterPosition(view);
        if ( position < spanCount -1){
            outRect.right = spacing;
        }else if (position == spanCount-1){
            outRect.right = 0;
        }else if (position==0){
            outRect.left = 0;
        }

    }
}
