/*
 * Renders a chat card that offers two actions for a contact method, one to fetch the contact and
 * one to exchange contacts, and reports exposure and clicks to the trace reporter. render takes
 * the ContactSelectMessage out of the CustomCommonMessage, sets the title and content, and picks
 * the button labels from contactWay. It then installs two click listeners that capture the message
 * and sender. Each click first passes a repeat-click proxy, then forwards to the
 * ContactActionListener and reports a click trace. onItemShow reports an exposure trace built the
 * same way as the left-button click trace.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.message.R;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.quanovan.mobile.qtstim.modules.message.ContactSelectMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import com.obdatix.common.dataengine.report.TraceReporter;
import com.obdatix.click.ClickProxy;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import lib.aspect.runtime.reflect.ClickInvocation;

public class ContactExchangeSelectVH extends BaseChatViewHolder {
    /**
     * Base trace position shared by every event of this holder: the left click adds sub-position
     * 7, the right click adds 8, and exposure reuses 7.
     */
    public TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1202L, 1001L);
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * May be null, in which case a click only reports its trace and no action is forwarded.
     */
    public ContactActionListener listener;

    public ContactExchangeSelectVH(View itemView, ContactActionListener listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title_item_tv);
        contentView = itemView.findViewById(R.id.content_item_tv);
        leftButton = itemView.findViewById(R.id.bt_left);
        rightButton = itemView.findViewById(R.id.bt_right);
        this.listener = listener;
    }

    @Override
    public void render(CustomCommonMessage customCommonMessage) {
        if (customCommonMessage == null) {
            return;
        }
        // When the payload is not a ContactSelectMessage, render returns and leaves the views
        // showing whatever an earlier bind set.
        ContactSelectMessage selectMessage = customCommonMessage.getRealMessage(ContactSelectMessage.class);
        if (selectMessage == null) {
            return;
        }

        MessageInfo rootMessageInfo = customCommonMessage.rootMessageInfo;
        // Falls back to an empty string when there is no root message; it is final so both click
        // listeners can capture it.
        final String sender = rootMessageInfo != null ? rootMessageInfo.getFromUser() : "";

        titleView.setText(selectMessage.title);
        contentView.setText(selectMessage.content);

        // Only contactWay 2 and 5 get dedicated labels; any other value, such as 0 or 7, gets the
        // generic contact wording.
        if(selectMessage.contactWay == 2){
            leftButton.setText("获取微信");
            rightButton.setText("跟TA互换微信");
        }else if( selectMessage.contactWay == 5){
            leftButton.setText("获取电话");
            rightButton.setText("跟TA互换电话");
        }else {
            leftButton.setText("获取联系方式");
            rightButton.setText("跟TA互换联系方式");
        }
        // A fresh listener is set on every render and replaces the previous one, so a recycled
        // holder acts on the message it currently shows.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View v) {
                // The proxy is created on the first click and kept in this listener instance, so
                // its repeat-click state lasts only until the next render.
                if (clickProxy == null) {
                    clickProxy = new ClickProxy();
                }
                // The invocation names this anonymous class and its onClick, so the proxy can
                // recognise repeats of the same click.
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/ContactExchangeSelectVH$1",
                        "onClick", new Object[]{v});
                // Repeated clicks are swallowed by the proxy
                if (clickProxy.onClickProxy(invocation)) {
                    return;
                }
                ViewClickAgent.onClick(v);
                if(listener != null){
                    // Hands over the contact way, the sender id and partJobId as the job id.
                    listener.fetchContact(selectMessage.contactWay,sender,selectMessage.partJobId);
                }
                TraceData traceData = new TraceData();
                traceData.setTracePositon(trackPositionId,7);
                // The remark carries contactWay as text, for example "5".
                traceData.remark = "" + selectMessage.contactWay;
                traceData.businessType = 1;
                traceData.businessId = selectMessage.partJobId;
                TraceReporter.traceClickEvent(traceData);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View v) {
                if (clickProxy == null) {
                    clickProxy = new ClickProxy();
                }
                // Same flow as the left button, but it calls exchangeContact and reports
                // sub-position 8.
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/ContactExchangeSelectVH$2",
                        "onClick", new Object[]{v});
                if (clickProxy.onClickProxy(invocation)) {
                    return;
                }
                ViewClickAgent.onClick(v);
                if(listener != null){
                    listener.exchangeContact(selectMessage.contactWay,sender,selectMessage.partJobId);
                }
                TraceData traceData = new TraceData();
                traceData.setTracePositon(trackPositionId,8);
                traceData.remark = "" + selectMessage.contactWay;
                traceData.businessType = 1;
                traceData.businessId = selectMessage.partJobId;
                TraceReporter.traceClickEvent(traceData);
            }
        });
    }

    @Override
    public void onItemShow(CustomCommonMessage data, long duration, int pageStatus) {
        // The superclass hook runs first; a null message then reports nothing.
        super.onItemShow(data, duration, pageStatus);
        if (data == null) {
            return;
        }
        ContactSelectMessage selectMessage = data.getRealMessage(ContactSelectMessage.class);
        if (selectMessage != null) {
            TraceData traceData = new TraceData();
            traceData.setTracePositon(trackPositionId,7);
            traceData.remark = "" + selectMessage.contactWay;
            traceData.businessType = 1;
            traceData.businessId = selectMessage.partJobId;
            TraceReporter.traceExposureEvent(traceData);
        }
    }

    /**
     * Implemented by the host screen; both methods receive the contact way, the sender id and the
     * job id.
     */
    public interface ContactActionListener{
        void fetchContact(int contactWay,String userId,long jobId);

        void exchangeContact(int contactWay,String userId,long jobId);
    }
}
