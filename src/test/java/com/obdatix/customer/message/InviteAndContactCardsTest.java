/*
 * Builds ChatLists holding the invitation card (type 2001) and the contact select and confirm
 * cards (2002, 2003). Each holder reports its clicks into a done list. The invite card handles
 * accept and reject only while its cardStatus is 0; status 3 shows the result and ignores clicks.
 * The confirm card asks its listener isClickAble on each bind. After an agree, rebinding the item
 * greys it out and removes its click handling.
 */
package com.obdatix.customer.message;

import static com.obdatix.customer.message.ChatList.later;
import static com.obdatix.customer.message.ChatList.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.message.im.chat.viewholder.ApplyInviteCardHolder;
import com.obdatix.customer.message.im.chat.viewholder.ContactExchangeConfirmVH;
import com.obdatix.customer.message.im.chat.viewholder.ContactExchangeSelectVH;
import com.quanovan.mobile.qtstim.modules.message.ContactConfirmMessage;
import com.quanovan.mobile.qtstim.modules.message.ContactSelectMessage;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyInviteCardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The invitation card and the contact exchange cards in a chat. */
@RunWith(RobolectricTestRunner.class)
public class InviteAndContactCardsTest {

    @Test
    public void anOpenInviteIsAcceptedOrRejectedAHandledOneShowsItsResult() {
        ChatList chat = new ChatList();
        List<String> done = new ArrayList<>();
        // Each accept or reject reaches the test only through these callbacks, so done holds every
        // click that was handled, in order.
        chat.register(2001, R.layout.message_card_apply_invite, view -> {
            ApplyInviteCardHolder holder = new ApplyInviteCardHolder(view, chat.host);
            holder.setAcceptCallback(card -> { done.add("accept " + card.partJobId); return Unit.INSTANCE; });
            holder.setRejectCallback((cardId, messageId) -> { done.add("reject " + cardId + " " + messageId); return Unit.INSTANCE; });
            return holder;
        });
        ApplyInviteCardEntity invite = new ApplyInviteCardEntity();
        invite.customMessageId = "card-1";
        // Status 0 is the open invite, which shows the row with both choices.
        invite.cardStatus = 0;
        invite.content = "诚邀您报名：周末促销员";
        invite.partJobId = 101L;
        invite.jobPropId = 3L;
        View card = chat.add(2001, invite);
        assertEquals("诚邀您报名：周末促销员", text(card, R.id.content_tv));
        assertEquals(View.VISIBLE, card.findViewById(R.id.chose_ll).getVisibility());

        card.findViewById(R.id.accept_tv).performClick();
        // later moves the clock past the click guard, so the reject click is not taken as a repeat
        // of the accept.
        later();
        card.findViewById(R.id.reject_tv).performClick();
        // The reject callback gets the card's customMessageId and the id of the MessageInfo that
        // chat.add built, which is the adapter's first message.
        assertEquals(List.of("accept 101", "reject card-1 " + chat.adapter.getMessages().get(0).getId()), done);

        // The same entity with status 3 is added as a second card, which shows 已拒绝邀请 and hides the
        // choices.
        invite.cardStatus = 3;
        View rejected = chat.add(2001, invite);
        assertEquals("已拒绝邀请", text(rejected, R.id.result_tv));
        assertEquals(View.GONE, rejected.findViewById(R.id.chose_ll).getVisibility());
        // Time passes here first, so an ignored click can only come from the handled state and not
        // from the click guard.
        later();
        rejected.findViewById(R.id.accept_tv).performClick();
        assertEquals(2, done.size());
    }

    @Test
    public void contactsAreAskedForOrExchangedAndAnAnsweredRequestIsGreyed() {
        ChatList chat = new ChatList();
        List<String> done = new ArrayList<>();
        List<String> answered = new ArrayList<>();
        // The listener records the way, user id and job id of each fetch, and the way and job id
        // of each exchange.
        chat.register(2002, R.layout.message_card_contact_select, view -> new ContactExchangeSelectVH(view, new ContactExchangeSelectVH.ContactActionListener() {
            public void fetchContact(int way, String userId, long jobId) { done.add("fetch " + way + " " + userId + " " + jobId); }
            public void exchangeContact(int way, String userId, long jobId) { done.add("exchange " + way + " " + jobId); }
        }));
        chat.register(2003, R.layout.message_card_contact_confirm, view -> new ContactExchangeConfirmVH(view, new ContactExchangeConfirmVH.ExchangeListener() {
            public void onReject(int way, String uid, String messageId, long jobId) { done.add("reject " + way); }
            public void onAgree(int way, String uid, String messageId, long jobId) { done.add("agree " + way + " " + jobId); answered.add(messageId); }
            // Once an agree has stored its messageId, this returns false for that card. The rebind
            // below relies on that to grey it.
            public boolean isClickAble(String messageId) { return !answered.contains(messageId); }
        }));

        ContactSelectMessage offer = new ContactSelectMessage();
        offer.title = "获取商家联系方式";
        offer.contactWay = 2;
        offer.partJobId = 7;
        View select = chat.add(2002, offer);
        // contactWay 2 makes both buttons name WeChat (微信).
        assertEquals("获取微信", text(select, R.id.bt_left));
        assertEquals("跟TA互换微信", text(select, R.id.bt_right));
        select.findViewById(R.id.bt_left).performClick();
        select.findViewById(R.id.bt_right).performClick();

        ContactConfirmMessage request = new ContactConfirmMessage();
        request.content = "商家想和您交换电话";
        request.contactWay = 5;
        request.partJobId = 7;
        View confirm = chat.add(2003, request);
        assertEquals("商家想和您交换电话", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.tv_green_btn).performClick();
        // The fetch comes with the user id "self", which the message never set, and the agree
        // comes with the request's way 5 and job 7.
        assertEquals(List.of("fetch 2 self 7", "exchange 2 7", "agree 5 7"), done);

        // notifyItemChanged makes the adapter bind the confirm card again, so its holder asks
        // isClickAble anew. item(1) then idles and lays the list out.
        chat.adapter.notifyItemChanged(1);
        View greyed = chat.item(1);
        // The greyed content takes the colour #B5BAC7.
        assertEquals(Color.parseColor("#B5BAC7"), ((TextView) greyed.findViewById(R.id.tv_content)).getCurrentTextColor());
        greyed.findViewById(R.id.tv_gray_btn).performClick();
        // The grey button's click adds nothing, and the green button has no listener left.
        assertEquals(3, done.size());
        assertTrue(!greyed.findViewById(R.id.tv_green_btn).hasOnClickListeners());
    }
}
