/*
 * Leaves a gap above the first row of each group and paints that group's title in it. It then
 * paints the title of the top visible row at the very top, over whatever has scrolled under it. A
 * group is a run of rows with the same sort letter, read through CityListAdapter.getItem, so the
 * decoration needs that adapter. getItemOffsets and onDrawOver use the same startsGroup test, so
 * each painted title falls into the gap left for it.
 */
package com.obdatix.selectcity.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.selectcity.adapter.CityListAdapter;

/**
 * Draws the city list's group titles (the rows' sort letters: "当前定位", "热门城市", "A"...) over the
 * first row of each group, and keeps the title of the top group pinned over the list.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int padding;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickHeaderDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density, e.g. at density 3 the title band is 90 px tall and the
        // text starts 48 px in.
        height = (int) (30 * density);
        padding = (int) (16 * density);
        background.setColor(Color.parseColor("#F6F7FB"));
        text.setColor(Color.parseColor("#808999"));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can have NO_POSITION; such a view gets no gap.
        if (position != RecyclerView.NO_POSITION && startsGroup(parent, position)) {
            outRect.top = height;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each visible group start gets its title in the band just above it, at the child's top
        // minus the band height.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(parent, position)) {
                drawTitle(canvas, parent, letter(parent, position), child.getTop() - height);
            }
        }
        // The pinned title is drawn last, so it covers any group title passing beneath it. It
        // takes the letter of the first child, which may be a partly hidden row.
        if (parent.getChildCount() > 0) {
            int top = parent.getChildAdapterPosition(parent.getChildAt(0));
            if (top != RecyclerView.NO_POSITION) {
                drawTitle(canvas, parent, letter(parent, top), 0);
            }
        }
    }

    private void drawTitle(Canvas canvas, RecyclerView parent, String title, int top) {
        canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, background);
        Paint.FontMetrics metrics = text.getFontMetrics();
        // The baseline centres the text at top + (height − ascent − descent) / 2, ascent being
        // negative; e.g. height 90, ascent −36 and descent 9 give top + 58.5.
        canvas.drawText(title, parent.getPaddingLeft() + padding, top + (height - metrics.ascent - metrics.descent) / 2f, text);
    }

    private static boolean startsGroup(RecyclerView parent, int position) {
        // Position 0 always starts a group, and after that a change of letter does, so the letters
        // "A", "A", "B" give groups at 0 and 2.
        return position == 0 || !letter(parent, position).equals(letter(parent, position - 1));
    }

    private static String letter(RecyclerView parent, int position) {
        String letter = ((CityListAdapter) parent.getAdapter()).getItem(position).getSortLetter();
        // A null letter counts as "", so consecutive rows without a letter form one group with an
        // empty title.
        return letter == null ? "" : letter;
    }
}
