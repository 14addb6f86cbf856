/*
 * Adds a job feedback card (type 2004) after setting a stored location 0.01° of latitude from the
 * job. It checks what the card shows: title, salary split into amount and unit, distance with
 * address, and labels picked by type. The join and not-join buttons report to listeners while
 * cardStatus is 0. The job row opens JobDetailActivity with the job id. A second card with
 * cardStatus 1 greys the left button and ignores its clicks.
 */
package com.obdatix.customer.message;

import static com.obdatix.customer.message.ChatList.later;
import static com.obdatix.customer.message.ChatList.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.entity.LabelStyle;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;
import com.obdatix.customer.message.entity.JobFeedbackEntity;
import com.obdatix.customer.message.im.chat.viewholder.JobFeedbackHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The card asking whether the user started the job they applied for. */
@RunWith(RobolectricTestRunner.class)
public class JobFeedbackCardTest {

    /**
     * Builds a label with only the type and name, the two fields the card's label row reads.
     */
    private static LabelStyle label(int type, String name) {
        LabelStyle label = new LabelStyle();
        label.type = type;
        label.labelName = name;
        return label;
    }

    /**
     * Collects the text of each child in order. It assumes every child is a TextView and throws
     * ClassCastException otherwise.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theCardShowsTheJobAndTakesTheAnswerWhileOpen() {
        // the user was located 0.01° of latitude (1112 m) south of the job
        SPUtil.setLocation(RuntimeEnvironment.getApplication(), "杭州", "30.0", "120.0");
        ChatList chat = new ChatList();
        List<String> answers = new ArrayList<>();
        chat.register(2004, R.layout.message_card_job_feedback, view -> {
            JobFeedbackHolder holder = new JobFeedbackHolder(view, chat.host);
            holder.setJoinClickListener(card -> { answers.add("已入职 " + card.partJobId); return Unit.INSTANCE; });
            holder.setUnJoinClickListener(card -> { answers.add("未入职 " + card.partJobId); return Unit.INSTANCE; });
            return holder;
        });
        JobFeedbackEntity feedback = new JobFeedbackEntity();
        feedback.customMessageId = "card-9";
        feedback.title = "您已入职了吗？";
        feedback.cardTitle = "商场促销员";
        feedback.cardSubTitle = "周末两天";
        feedback.salaryRange = "150/天";
        feedback.partJobId = 9L;
        feedback.partJobApplyId = 90L;
        feedback.jobShowType = 1;
        feedback.latitude = 30.01;
        feedback.longitude = 120.0;
        feedback.dynamicAddr = "西湖区文三路";
        // Of these five labels, types 5 and 6 decide what the card shows. The type-3 label is
        // there to be left out.
        feedback.labelInfoList = new ArrayList<>(List.of(label(6, "日结"), label(5, "名企"), label(6, "包餐"), label(5, "急招"), label(3, "其他")));
        View card = chat.add(2004, feedback);

        assertEquals("您已入职了吗？", text(card, R.id.title));
        assertEquals("商场促销员", text(card, R.id.card_title_tv));
        // "150/天" is split at the slash, giving the amount "150" and the unit "/天".
        assertEquals("150", text(card, R.id.sale));
        assertEquals("/天", text(card, R.id.sale_unit));
        // The 1112 m distance is shown as 1.1km, followed by " | " and the dynamic address.
        assertEquals("1.1km | 西湖区文三路", text(card, R.id.tvJobAddress));
        // the first type-5 label leads, then the type-6 ones; the others are left out
        assertEquals(List.of("名企", "日结", "包餐"), texts(card.findViewById(R.id.tagMulti)));

        // The left button answers 已入职 and the right one 未入职, each with the card's partJobId 9.
        card.findViewById(R.id.left_btn).performClick();
        later();
        card.findViewById(R.id.right_btn).performClick();
        assertEquals(List.of("已入职 9", "未入职 9"), answers);
        // The click guard's interval must pass before the job row's click counts.
        later();
        card.findViewById(R.id.job_info_ll).performClick();
        // settle lets the click's pending work run before follow takes the JobDetailActivity it
        // started.
        AppRunner.settle();
        Activity job = AppRunner.follow(null);
        assertTrue(job instanceof JobDetailActivity);
        assertEquals("9", job.getIntent().getStringExtra("partJobId"));

        feedback.customMessageId = "card-10";
        // cardStatus 1 marks an answered card, and it is added with its own message id.
        feedback.cardStatus = 1;
        View answered = chat.add(2004, feedback);
        assertEquals(0xFFB5BAC7, ((TextView) answered.findViewById(R.id.left_btn)).getCurrentTextColor());
        // Time passes first, so the ignored click proves the answered state blocks it and not the
        // click guard.
        later();
        answered.findViewById(R.id.left_btn).performClick();
        assertEquals(2, answers.size());
    }
}
