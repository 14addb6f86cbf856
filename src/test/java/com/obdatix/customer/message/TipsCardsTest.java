/*
 * Binds the tip cards that ask the user to act, each in its own ChatList. The improve-info card
 * reads and writes its state through a local store. After a confirm click, setting status 1 in
 * that store and rebinding shows 已确认, which shows the stored state wins over the message's. The
 * complete-info card passes its job id to a callback. A helper tip sent 660 seconds ago refuses
 * clicks as expired. The notification tip toasts while notifications are on and opens the app
 * notification settings once they are turned off.
 */
package com.obdatix.customer.message;

import static com.obdatix.customer.message.ChatList.later;
import static com.obdatix.customer.message.ChatList.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.obdatix.customer.message.im.chat.viewholder.CompleteUserHelperTipsHolder;
import com.obdatix.customer.message.im.chat.viewholder.CompleteUserInfoTipsHolder;
import com.obdatix.customer.message.im.chat.viewholder.ImproveInfoHolder;
import com.obdatix.customer.message.im.chat.viewholder.OpenNotificationTipsHolder;
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CompleteUserInfoTipsMessage;
import com.tencent.qcloud.tim.uikit.modules.message.ImproveInfoCardEntity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** The cards asking the user to do something: confirm or complete their info, allow notifications. */
@RunWith(RobolectricTestRunner.class)
public class TipsCardsTest {

    @Test
    public void infoCardsPassTheirJobOnAndAConfirmedCardShowsItIsDone() {
        ChatList chat = new ChatList();
        List<String> done = new ArrayList<>();
        // The holder's local store, keyed by customMessageId: getLocalData reads from it and
        // setLocalData writes to it.
        Map<String, ImproveInfoCardEntity> kept = new HashMap<>();
        chat.register(2009, R.layout.message_card_improve_info, view -> {
            ImproveInfoHolder holder = new ImproveInfoHolder(view, chat.host);
            // A confirm records the card's tips text, so done shows which card was confirmed.
            holder.setConfirmClickListener(card -> { done.add("confirm " + card.tips); return Unit.INSTANCE; });
            holder.setGetLocalData(kept::get);
            holder.setSetLocalData((id, card) -> { kept.put(id, card); return Unit.INSTANCE; });
            return holder;
        });
        // The callback records the job id the card passes, which comes from the message's
        // partJobId.
        chat.register(2010, R.layout.message_card_complete_info, view -> new CompleteUserInfoTipsHolder(view, chat.host, "emp-1", jobId -> done.add("complete " + jobId)));
        ImproveInfoCardEntity improve = new ImproveInfoCardEntity();
        improve.customMessageId = "card-3";
        improve.tips = "请确认您的身高";
        improve.btnContent = "去确认";
        improve.cardStatus = 0;
        View card = chat.add(2009, improve);
        assertEquals("去确认", text(card, R.id.confirm_tv));
        // After the click the holder must have stored the card under "card-3", or the get on the
        // next line would throw a NullPointerException.
        card.findViewById(R.id.confirm_tv).performClick();

        // the card's state as this device keeps it wins over the message's
        kept.get("card-3").cardStatus = 1;
        // Rebinding item 0 makes the holder read the stored entity, now with status 1, in place of
        // the message's status 0.
        chat.adapter.notifyItemChanged(0);
        View confirmed = chat.item(0);
        assertEquals("已确认", text(confirmed, R.id.result_tv));
        assertEquals(View.GONE, confirmed.findViewById(R.id.confirm_tv).getVisibility());

        CompleteUserInfoTipsMessage complete = new CompleteUserInfoTipsMessage();
        complete.tips = "完善资料，录取率更高";
        complete.partJobId = "12";
        View completeCard = chat.add(2010, complete);
        assertEquals("完善资料，录取率更高", text(completeCard, R.id.tv_title));
        completeCard.findViewById(R.id.tv_to_complete).performClick();
        // Both cards have reported once, in the order they were clicked.
        assertEquals(List.of("confirm 请确认您的身高", "complete 12"), done);
    }

    @Test
    public void anOldHelperTipHasExpired() {
        ChatList chat = new ChatList();
        chat.register(2011, R.layout.message_card_complete_info, view -> new CompleteUserHelperTipsHolder(view, chat.host, "emp-1"));
        AssistantTipsMessage tip = new AssistantTipsMessage();
        tip.tips = "补充信息";
        // The message is built only to borrow its id and TIM message for a MessageInfo with a
        // chosen send time.
        MessageInfo sent = MessageInfoUtil.buildQtsCustomMessage(2011, tip);
        // sent eleven minutes ago
        chat.add(new MessageInfo(sent.getId(), "emp-1", System.currentTimeMillis() / 1000 - 660, 2011, sent.getTIMMessage()));
        // Clicking a tip whose send time is 660 seconds (eleven minutes) old gives the expiry
        // toast.
        chat.item(0).findViewById(R.id.tv_to_complete).performClick();
        assertEquals("该消息已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationTipOpensTheSettingsUnlessNotificationsAreOn() {
        ChatList chat = new ChatList();
        chat.register(2012, R.layout.message_card_open_notification, view -> new OpenNotificationTipsHolder(view, chat.host));
        AssistantTipsMessage tip = new AssistantTipsMessage();
        tip.tips = "打开通知，不错过商家消息";
        View card = chat.add(2012, tip);
        assertEquals("打开通知，不错过商家消息", text(card, R.id.tips_tv));
        card.findViewById(R.id.open_tv).performClick();
        // Notifications are left on at this point, so the click only reports that they are
        // enabled.
        assertEquals("您已开启消息通知", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning notifications off through the shadow NotificationManager changes the next click
        // from a toast to the settings page.
        shadowOf(notifications).setNotificationsEnabled(false);
        // later moves past the click guard, or the second click on the same card would not count.
        later();
        card.findViewById(R.id.open_tv).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(chat.host).getNextStartedActivity().getAction());
    }
}
