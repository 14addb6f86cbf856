/*
 * Hosts JobFilterWidget in a bare AppCompatActivity and feeds it two filter groups. The listener
 * records each confirmation's selected ids into confirmed. Taps go through JobDetailTest.find on
 * the panel, so screen must be set before the first tap.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.commonwidget.filter.JobFilterWidget;
import com.obdatix.common.entity.JobFilterEntity;
import com.obdatix.common.entity.JobFilterItem;
import com.obdatix.customer.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The job filter panel, which no page of the program shows yet: hosted here on its own. */
@RunWith(RobolectricTestRunner.class)
public class JobFilterPanelTest {
    private final List<String> confirmed = new ArrayList<>();
    private View screen;

    /**
     * Each tap settles AppRunner, so the panel's response to the click is done before the next tap
     * or assertion.
     */
    private void tap(String text) {
        JobDetailTest.find(screen, text).performClick();
        AppRunner.settle();
    }

    @Test
    public void singleAndMultiSelectWithNoLimitThenResetAndConfirmGiveTheChosenIds() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JobFilterWidget panel = new JobFilterWidget(host);
        // -1 is MATCH_PARENT, so the panel fills the host in both width and height.
        host.setContentView(panel, new FrameLayout.LayoutParams(-1, -1));
        screen = panel;
        ArrayList<JobFilterEntity> groups = new ArrayList<>(Arrays.asList(
                new JobFilterEntity("结算方式", Arrays.asList(new JobFilterItem("0", "不限", null),
                        new JobFilterItem("1", "日结", null), new JobFilterItem("2", "周结", null)), false, false),
                new JobFilterEntity("性别", Arrays.asList(new JobFilterItem("m", "男", null),
                        new JobFilterItem("f", "女", null)), false, true)));
        panel.buildFilter(groups);
        // The listener clears confirmed first, so after each 确定 the list holds only that
        // confirmation's ids, group by group in the order given. It returns Unit because the
        // callback is a Kotlin function.
        panel.setOnFilterConfirm(filters -> {
            confirmed.clear();
            for (JobFilterEntity group : filters) {
                for (JobFilterItem item : group.getSelectedFilters()) {
                    confirmed.add(item.getId());
                }
            }
            return kotlin.Unit.INSTANCE;
        });
        AppRunner.settle();

        // Trace: 日结 and 周结 both stay chosen, giving [1, 2]. 不限 then drops them for [0]. 日结 again
        // replaces 不限. In the second group 女 replaces 男, giving [1, f].
        tap("日结");
        tap("周结");
        tap("确定");
        assertEquals(Arrays.asList("1", "2"), confirmed);
        tap("不限");
        tap("确定");
        assertEquals(Arrays.asList("0"), confirmed);
        tap("日结");
        tap("性别");
        tap("男");
        tap("女");
        tap("确定");
        assertEquals(Arrays.asList("1", "f"), confirmed);

        // 重置 clears every group, so the confirmation after it yields an empty list.
        tap("重置");
        tap("确定");
        assertEquals(new ArrayList<String>(), confirmed);
    }
}
