/*
 * Lists five levels from string resources plus one literal last entry, each a padded row built by
 * item, in a full-width, focusable popup. A row is coloured as current when its text matches
 * currentDegree. Tapping a row does not dismiss the popup here; a listener that wants it closed
 * has to close it.
 */
package com.obdatix.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * A bottom picker of an education level: a tap on a level hands its name to the listener (the
 * current one, if given, is marked).
 */
public class SelectDegreePop extends PopupWindow {
    public interface OnDegreeSelectListener {
        void onSelect(String degreeName);
    }

    private OnDegreeSelectListener listener;

    public SelectDegreePop(Context context, String currentDegree) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int[] names = {R.string.doctor, R.string.master, R.string.bachelor, R.string.college, R.string.high_school};
        for (int name : names) {
            root.addView(item(context, context.getString(name), currentDegree));
        }
        root.addView(item(context, "其他", currentDegree));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView item(Context context, String name, String currentDegree) {
        TextView item = new TextView(context);
        item.setText(name);
        item.setPadding(48, 32, 48, 32);
        // Exact, case-sensitive match: a null or differently worded currentDegree marks no row.
        item.setTextColor(Color.parseColor(name.equals(currentDegree) ? "#FF00C583" : "#FF111E38"));
        // Reads the listener field at click time, so setListener may come after construction; with
        // none set, the tap does nothing.
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(name);
            }
        });
        return item;
    }

    public void setListener(OnDegreeSelectListener listener) {
        this.listener = listener;
    }
}
