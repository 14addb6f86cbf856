/*
 * Builds the spec rows at run time: for each spec, a name label and a horizontal RadioGroup of its
 * options go into the spec_rows container, and options found in the earlier choice start checked.
 * The confirm button walks the groups in the specs' order and stops at the first one without a
 * check. Otherwise it passes the listener the picked name-option maps, the space-joined text and
 * the image last set through setGoodImage, then dismisses.
 */
package com.app.shop.detail.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.common.component.popupwindow.BaseAppPopupWindow;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.greenbeanshop.R;
import com.obdatix.customer.greenbeanshop.entity.SpecEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.support.image.ImageLoader;

/**
 * Choosing a goods' specs: one row of options per spec. Confirming needs an option in every row and
 * hands the choice to the listener (one map of spec name to option per spec, the text "红色 L", the
 * picture shown).
 */
public class SpecDialog extends BaseAppPopupWindow {
    public interface Listener {
        void build(List<Map<String, String>> specs, String spec, String image);
    }

    /**
     * Stays empty unless setGoodImage is called, so the listener then gets an empty string as the
     * image.
     */
    private String image = "";

    public SpecDialog(Activity activity, List<SpecEntity> specs, String chosen, Listener listener) {
        super(activity);
        LinearLayout rows = popupView.findViewById(R.id.spec_rows);
        List<RadioGroup> groups = new ArrayList<>();
        // The earlier choice is split at spaces, the same way confirm joins it. For example, "红色
        // L" checks any option whose text equals 红色 or L, in whichever row it appears.
        List<String> chosenWords = chosen == null ? Collections.emptyList() : java.util.Arrays.asList(chosen.split(" "));
        for (SpecEntity spec : specs) {
            TextView name = new TextView(activity);
            name.setText(spec.name);
            rows.addView(name);
            RadioGroup group = new RadioGroup(activity);
            group.setOrientation(RadioGroup.HORIZONTAL);
            for (String option : spec.getOptions()) {
                RadioButton button = new RadioButton(activity);
                // Each button needs its own id so that RadioGroup.check and
                // getCheckedRadioButtonId can tell the buttons apart.
                button.setId(View.generateViewId());
                button.setText(option);
                group.addView(button);
                // If two options in one row both match, the check moves to the later one, since a
                // RadioGroup keeps a single check.
                if (chosenWords.contains(option)) {
                    group.check(button.getId());
                }
            }
            rows.addView(group);
            groups.add(group);
        }
        popupView.findViewById(R.id.spec_close).setOnClickListener(v -> dismiss());
        popupView.findViewById(R.id.spec_ok).setOnClickListener(v -> {
            List<Map<String, String>> picked = new ArrayList<>();
            List<String> words = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                // With nothing checked the id is -1, findViewById finds nothing, and checked is
                // null for that row.
                RadioButton checked = groups.get(i).findViewById(groups.get(i).getCheckedRadioButtonId());
                if (checked == null) {
                    ToastUtils.showShortStr("请选择" + specs.get(i).name);
                    // Returning here leaves the dialog open and the listener uncalled until every
                    // row has a choice.
                    return;
                }
                picked.add(Collections.singletonMap(specs.get(i).name, checked.getText().toString()));
                words.add(checked.getText().toString());
            }
            listener.build(picked, TextUtils.join(" ", words), image);
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.beanshop_pop_spec;
    }

    @Override
    public void initView(View root) {
    }

    public void setGoodImage(String url) {
        image = url;
        ImageLoader.getLoader().displayImage((ImageView) popupView.findViewById(R.id.spec_image), url);
    }

    public void setGoodTitle(String title) {
        ((TextView) popupView.findViewById(R.id.spec_title)).setText(title);
    }
}
