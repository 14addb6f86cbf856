/*
 * Covers the contact cards that lead the user to call or copy an employer's contact. A click on a
 * phone contact starts ACTION_DIAL with the number from the server's virtualPhones map, keyed as
 * "applyId/contact". The server also records the contact in contacted and copies. A WeChat contact
 * goes to the clipboard instead and shows a toast. The call tip card is added three times from one
 * tip object: with no number, with one the server refuses, and with one it binds. This shows each
 * outcome.
 */
package com.obdatix.customer.message;

import static com.obdatix.customer.message.ChatList.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.message.im.chat.viewholder.BuildRelationshipGuideTipsHolder;
import com.obdatix.customer.message.im.chat.viewholder.ContactInfoViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage;
import com.tencent.qcloud.tim.uikit.modules.message.ContactInfoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cards that put the user in touch with the employer: a contact, and the tip to call. */
@RunWith(RobolectricTestRunner.class)
public class CallCardsTest {
    /**
     * This is the Robolectric application whose shadow records the activities started by the
     * cards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the shadow application until an activity has been started and returns it. The
     * one-element array lets the lambda store the intent it took. If await stops before any
     * activity starts, the slot stays null and null is returned.
     */
    private Intent nextDial() {
        Intent[] dial = new Intent[1];
        AppRunner.await(() -> (dial[0] = shadowOf(app).getNextStartedActivity()) != null);
        return dial[0];
    }

    @Test
    public void aPhoneIsCalledThroughTheVirtualNumberAWechatIdIsCopied() {
        ChatList chat = new ChatList();
        chat.register(2005, R.layout.message_card_contact_info, view -> new ContactInfoViewHolder(view, "chat"));
        ContactInfoMessage phone = new ContactInfoMessage();
        phone.content = "商家电话：139****1111";
        phone.contact = "13900001111";
        // With contactWay 5 the card offers 拨打 and dials. The WeChat card below uses 2 and offers
        // 点击复制.
        phone.contactWay = 5;
        phone.partJobId = 7;
        phone.jobApplyId = 70;
        View card = chat.add(2005, phone);
        assertEquals("商家电话：139****1111", text(card, R.id.content));
        assertEquals("拨打", text(card, R.id.action));

        card.findViewById(R.id.action).performClick();
        Intent dial = nextDial();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the one the server mapped under jobApplyId 70 and the real
        // contact, not the contact itself.
        String number = AppRunner.server.chats.virtualPhones.get("70/13900001111");
        assertEquals("tel:" + number, dial.getDataString());
        // The keys join jobApplyId, partJobId, contactWay and the holder's "chat" argument
        // (70/7/5/chat), and jobApplyId with contactWay (70/5). The recording happens after the
        // dial, so it is polled.
        assertTrue(AppRunner.await(() -> AppRunner.server.chats.contacted.contains("70/7/5/chat")
                && AppRunner.server.chats.copies.contains("70/5")));

        ContactInfoMessage wechat = new ContactInfoMessage();
        wechat.content = "商家微信";
        wechat.contact = "shop_wx01";
        wechat.contactWay = 2;
        View wechatCard = chat.add(2005, wechat);
        assertEquals("点击复制", text(wechatCard, R.id.action));
        wechatCard.findViewById(R.id.action).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shop_wx01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTipToCallDialsTheEmployerOrSaysThereIsNoNumber() {
        ChatList chat = new ChatList();
        // "emp-1" takes the place that "chat" had in the contacted key of the other card.
        chat.register(2006, R.layout.message_card_tips_action, view -> new BuildRelationshipGuideTipsHolder(view, chat.host, "emp-1"));
        AssistantTipsMessage tip = new AssistantTipsMessage();
        tip.partJobId = "8";
        tip.partJobApplyId = "80";
        tip.contactWay = "5";
        // No contactNo is set, so the click stops at a toast before any dial.
        View noNumber = chat.add(2006, tip);
        assertEquals("商家长时间未回复，不如试试直接打电话沟通", text(noNumber, R.id.tips));
        noNumber.findViewById(R.id.tvAction).performClick();
        assertEquals("无法获取手机号，请稍后重试", ShadowToast.getTextOfLatestToast());

        // a number the server can't bind is refused with its message
        tip.contactNo = "无";
        // Each chat.add builds a new card from the tip as it is now, so the changed contactNo
        // applies to this card only.
        chat.add(2006, tip).findViewById(R.id.tvAction).performClick();
        // This toast comes with the server's reply, so it is awaited rather than read at once.
        assertTrue(AppRunner.await(() -> "暂无可拨打的号码".equals(ShadowToast.getTextOfLatestToast())));

        tip.contactNo = "13900002222";
        chat.add(2006, tip).findViewById(R.id.tvAction).performClick();
        Intent dial = nextDial();
        assertEquals("tel:" + AppRunner.server.chats.virtualPhones.get("80/13900002222"), dial.getDataString());
        // Here the contacted key ends with "emp-1", the id given to the holder, after applyId 80,
        // partJobId 8 and way 5.
        assertTrue(AppRunner.await(() -> AppRunner.server.chats.contacted.contains("80/8/5/emp-1")));
    }
}
