/*
 * Tests the company page opened with companyId 1: its introduction, reviews and jobs tabs, and the
 * good and bad review counts it takes from the server. shows() lays the whole window out 4000
 * pixels tall, so rows beyond a phone-sized screen are created. It then searches every text on the
 * screen. AppRunner.await retries shows() until text loaded from the server appears.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.CompanyActivity;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Legacy;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /**
     * Lays out before each read because list rows only exist once laid out; the height of 4000
     * lets long lists place all their rows.
     */
    private static boolean shows(Activity screen, String text) {
        Screens.frame(screen.getWindow().getDecorView(), 4000);
        return AppRunner.texts(screen).contains(text);
    }

    @Test
    public void theCompanyPageShowsItsIntroductionReviewsAndJobs() {
        Bundle company = new Bundle();
        company.putInt("companyId", 1);
        Activity page = Screens.open(CompanyActivity.class, company);
        // The introduction is awaited first; the name and address are then checked directly on the
        // loaded page.
        assertTrue(AppRunner.await(() -> shows(page, "连锁餐饮企业，常年招聘学生兼职。")));
        assertTrue(shows(page, "易达餐饮"));
        assertTrue(shows(page, "地址：杭州市西湖区文三路 90 号"));

        // Each tab is tapped and its content awaited, so the reviews and the jobs are each checked
        // after their own tap.
        Screens.tap(page, R.id.pj_text);
        assertTrue(AppRunner.await(() -> shows(page, "老板人很好，工资当天结清")));
        assertTrue(shows(page, "参与了该公司的 餐厅服务员 职位"));

        Screens.tap(page, R.id.jz_text);
        assertTrue(AppRunner.await(() -> shows(page, "初中数学家教")));
    }

    @Test
    public void openedWithoutCountsItShowsTheServersGoodAndBadReviewCounts() {
        Bundle company = new Bundle();
        company.putInt("companyId", 1);
        // The Bundle carries only the company id and no counts, so the numbers in well_num2 and
        // bad_num2 must come from the server; the expected values are read from the first Legacy
        // company record.
        Activity page = Screens.open(CompanyActivity.class, company);
        assertTrue(AppRunner.await(() -> shows(page, "易达餐饮")));
        Legacy.Company held = AppRunner.server.legacy.companies.get(0);
        assertEquals(String.valueOf(held.goodEvaluationCount), ((TextView) page.findViewById(R.id.well_num2)).getText().toString());
        assertEquals(String.valueOf(held.badEvaluationCount), ((TextView) page.findViewById(R.id.bad_num2)).getText().toString());
    }
}
