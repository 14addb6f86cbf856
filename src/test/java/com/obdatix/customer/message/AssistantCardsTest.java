/*
 * Puts the recruitment assistant's two cards into a ChatList and checks them against the requests
 * the AppRunner server records. The tips card (type 2007) calls "message/assistant/check" once
 * when it is added and again when its action is clicked. After that click the app opens a
 * QtsFlutterDialogActivity carrying the apply id and the Flutter route. The same tip object is
 * then given id "61", which the server already lists in filledForms, and added as type 2008. That
 * card shows the finished state.
 */
package com.obdatix.customer.message;

import static com.obdatix.customer.message.ChatList.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.QtsFlutterDialogActivity;
import com.obdatix.customer.message.im.chat.viewholder.RecruitmentAssistantHolder;
import com.obdatix.customer.message.im.chat.viewholder.RecruitmentAssistantTipsHolder;
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recruitment assistant's cards: the employer's form, to fill in or to look at. */
@RunWith(RobolectricTestRunner.class)
public class AssistantCardsTest {

    @Test
    public void anUnfilledFormOpensToBeFilledAFilledOneShowsItIsDone() {
        ChatList chat = new ChatList();
        chat.register(2007, R.layout.message_card_tips_action, RecruitmentAssistantTipsHolder::new);
        // The 61L given to this holder is the same id that is later put into filledForms and set
        // on the tip.
        chat.register(2008, R.layout.message_card_contact_confirm, view -> new RecruitmentAssistantHolder(view, 61L));
        AssistantTipsMessage tip = new AssistantTipsMessage();
        tip.partJobApplyId = "60";
        tip.tips = "商家邀请您填写报名信息";
        tip.viewTips = "您已填写报名信息";
        View open = chat.add(2007, tip);
        // Adding the card on its own should bring exactly one check request. The tips text may
        // appear after the reply, so both conditions are polled together.
        assertTrue(AppRunner.await(() -> AppRunner.server.received("message/assistant/check").size() == 1
                && "商家邀请您填写报名信息".equals(text(open, R.id.tips))));
        assertEquals("去填写", text(open, R.id.tvAction));

        // the click asks again, then opens the form page
        open.findViewById(R.id.tvAction).performClick();
        // A count of two proves that the click sent its own check instead of reusing the first
        // answer.
        assertTrue(AppRunner.await(() -> AppRunner.server.received("message/assistant/check").size() == 2));
        // settle lets the click's pending work run, so the page it starts exists before follow
        // looks for it.
        AppRunner.settle();
        Activity form = AppRunner.follow(null);
        assertTrue(form instanceof QtsFlutterDialogActivity);
        assertEquals("60", form.getIntent().getStringExtra("applyId"));
        assertEquals("partJob/assistant_dialog", form.getIntent().getStringExtra("flutterUrl"));

        // The id is put into filledForms before the card is added, so the server already reports
        // the form as filled when the card binds.
        AppRunner.server.chats.filledForms.add("61");
        tip.partJobApplyId = "61";
        View filled = chat.add(2008, tip);
        // The green button's label depends on the server's reply, so it is polled for instead of
        // read at once.
        assertTrue(AppRunner.await(() -> "去查看".equals(text(filled, R.id.tv_green_btn))));
        assertEquals("我们已收到您的报名信息，经过筛选将尽快联系您", text(filled, R.id.tv_content));
    }
}
