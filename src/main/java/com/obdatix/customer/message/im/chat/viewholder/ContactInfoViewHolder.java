/*
 * Renders a chat card that shows a contact detail and one action button, whose label and click
 * behaviour depend on the message's contact way and on whether it carries a contact URL. render
 * fills the views and writes a JSON remark into the holder's single TraceData: it always holds
 * contactWay, and contactUrl when present. It then installs a click listener that first passes a
 * repeat-click proxy. The listener then opens the URL, dials a phone, opens a mini program or
 * copies the contact, records the contact on the server, uploads a contacted record and reports a
 * click trace. onItemShow reports exposure with the same TraceData and fills it only when its
 * remark is still empty.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.message.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.ContactInfoMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import com.base.common.util.CityRuleUtils;
import com.obdatix.common.util.ScreenUtils;
import com.base.common.util.WeChatMiniUtils;
import com.base.common.util.phone.VirtualPhoneHelper;
import com.obdatix.common.dataengine.report.TraceReporter;
import com.obdatix.common.transformer.ResponseTransformer;
import com.base.common.contact.ContactUploader;
import app.core.message.network.service.ContactApi;
import com.obdatix.click.ClickProxy;
import lib.app.network.ApiFactory;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import lib.aspect.runtime.reflect.ClickInvocation;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ContactInfoViewHolder extends BaseChatViewHolder {
    public TextView contentView;
    public TextView actionView;
    /**
     * Base trace position; the constructor adds sub-position 6 once, and both exposure and click
     * events use it.
     */
    public TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1202L, 1001L);
    public String sourcePage;
    /**
     * Holds the latest copySave subscription, which each click replaces.
     */
    public Disposable disposable;
    /**
     * One instance per holder, reused across binds; render rewrites its business fields and remark
     * each time.
     */
    public TraceData traceData;


    public ContactInfoViewHolder(View itemView, String sourcePage) {
        super(itemView);
        contentView = itemView.findViewById(R.id.content);
        actionView = itemView.findViewById(R.id.action);
        traceData = new TraceData();
        traceData.setTracePositon(trackPositionId, 6L);
        this.sourcePage = sourcePage;
    }

    /**
     * 保存联系信息
     */
    private void saveContactRecord(final ContactInfoMessage message) {
        // A zero jobApplyId skips the server record, while the caller still uploads the contacted
        // record afterwards.
        if (message.jobApplyId == 0) {
            return;
        }
        ContactApi contactApi = ApiFactory.create(ContactApi.class);
        // Sends contactWay and jobApplyId as strings; the success callback is empty, so the
        // response body is not used.
        disposable = contactApi.copySave(String.valueOf(message.contactWay), String.valueOf(message.jobApplyId))
                .compose(new ResponseTransformer<BaseResponse<Object>>(contentView.getContext()))
                .subscribe(objectBaseResponse -> {
                });
    }

    private void dialVirtualPhone(Context context, long jobId, long jobItemIds, String callPhone) {
        // Both ids are sent as strings together with sourcePage; the remaining optional arguments
        // are passed as null.
        VirtualPhoneHelper.INSTANCE.getVirtualPhone(context, String.valueOf(jobId), String.valueOf(jobItemIds), callPhone, null, sourcePage, null);
    }

    private void copyToClipboard(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Copies only on the main thread; on any other thread the call does nothing, and a failure
        // during the copy is swallowed without showing the toast.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", content);
                copy.setPrimaryClip(clip);
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    private void openWeChatService(String jobWeChatIcon) {
        Context context = contentView.getContext();
        AppUtil.jumpToWeChatService(context, jobWeChatIcon);
    }

    @Override
    public void onItemShow(CustomCommonMessage data, long duration, int pageStatus) {
        super.onItemShow(data, duration, pageStatus);
        // The remark is empty only when render has not yet filled it for this holder; otherwise
        // the remark from the last render is reported as is.
        if (TextUtils.isEmpty(traceData.remark)) {
            ContactInfoMessage contactMessage = data.getRealMessage(ContactInfoMessage.class);
            if (contactMessage != null) {
                traceData.businessType = 1;
                traceData.businessId = contactMessage.partJobId;
                Map<String, String> remarkMap = new HashMap<>();
                remarkMap.put("contactWay", String.valueOf(contactMessage.contactWay));
                if (!TextUtils.isEmpty(contactMessage.contactUrl)) {
                    remarkMap.put("contactUrl", contactMessage.contactUrl);
                }
                traceData.remark = new Gson().toJson(remarkMap);
            }

        }
        // Exposure is reported even when no ContactInfoMessage was found, using whatever the
        // TraceData already holds.
        TraceReporter.traceExposureEvent(traceData);
    }

    @Override
    public void render(CustomCommonMessage customCommonMessage) {
        if (customCommonMessage == null) {
            return;
        }
        ContactInfoMessage contactMessage = customCommonMessage.getRealMessage(ContactInfoMessage.class);
        if (contactMessage == null) {
            return;
        }
        // These fields are overwritten on every bind, so the shared TraceData always follows the
        // message shown now.
        traceData.businessType = 1;
        traceData.businessId = contactMessage.partJobId;
        Map<String, String> remarkMap = new HashMap<>();
        remarkMap.put("contactWay", String.valueOf(contactMessage.contactWay));
        contentView.setText(contactMessage.content);
        // The text colour is reset on every bind, because the branches below change only the icon
        // and the label.
        actionView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.greenStudent));
        // A contact URL takes priority over contactWay: the content shows the remark instead and
        // the URL joins the trace remark. For example, contactWay 5 with a URL takes this branch
        // and opens the URL on click instead of dialling.
        if (!TextUtils.isEmpty(contactMessage.contactUrl)) {
            contentView.setText(contactMessage.remark);
            actionView.setCompoundDrawables(null, null, null, null);
            actionView.setCompoundDrawablePadding(0);
            actionView.setText("立即联系");
            remarkMap.put("contactUrl", contactMessage.contactUrl);
        } else if (contactMessage.contactWay == 5 || contactMessage.contactWay == 7) {
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.contact_phone_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            actionView.setCompoundDrawables(drawable, null, null, null);
            actionView.setCompoundDrawablePadding(ScreenUtils.dp2px(itemView.getContext(), 2));
            actionView.setText("拨打");
        } else {
            // The icon and padding are cleared so that a recycled holder which showed the phone
            // icon does not keep it.
            actionView.setCompoundDrawables(null, null, null, null);
            actionView.setCompoundDrawablePadding(0);
            actionView.setText("点击复制");
            // Way 2 with a jobWeChatIcon gets the add label only when the city rule check passes,
            // which matches the mini-program branch in the click handler.
            if(contactMessage.contactWay == 2 && !TextUtils.isEmpty(contactMessage.jobWeChatIcon)){
                boolean inAccordance = CityRuleUtils.complyWithCityRule(itemView.getContext());
                if(inAccordance){
                    actionView.setText("点击添加");
                }
            }

        }
        // For example, contactWay 2 with no URL gives {"contactWay":"2"}.
        traceData.remark = new Gson().toJson(remarkMap);
        traceData.appendDistinctFields("contactWay", contactMessage.contactWay);
        actionView.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View v) {
                if (clickProxy == null) {
                    clickProxy = new ClickProxy();
                }
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/ContactInfoViewHolder$1",
                        "onClick", new Object[]{v});
                // Repeated clicks are swallowed by the proxy
                if (clickProxy.onClickProxy(invocation)) {
                    return;
                }
                ViewClickAgent.onClick(v);
                // Same priority as in render: a non-empty contactUrl wins over every contact way.
                if (!TextUtils.isEmpty(contactMessage.contactUrl)) {
                    openWeChatService(contactMessage.contactUrl);
                } else {
                    if (contactMessage.contactWay == 5) {
                        // Way 5 dials through the virtual phone helper, with partJobId as the job
                        // id and jobApplyId as the item id.
                        dialVirtualPhone(v.getContext(), contactMessage.partJobId, contactMessage.jobApplyId, contactMessage.contact);
                    } else if(contactMessage.contactWay == 7){

                        // Way 7 launches a landline call with the raw contact and partJobId as
                        // text.
                        VirtualPhoneHelper.INSTANCE.launchLandline(v.getContext(),contactMessage.contact,""+contactMessage.partJobId);
                    }else if (contactMessage.contactWay == 2) {
                        if(!TextUtils.isEmpty(contactMessage.jobWeChatIcon)){
                            // The city rule is checked again at click time, so the action follows
                            // the current result even if it differs from the label set in render.
                            boolean inAccordance = CityRuleUtils.complyWithCityRule(itemView.getContext());
                            if(inAccordance){
                                WeChatMiniUtils.INSTANCE.jumpToWXMini(itemView.getContext(),contactMessage.jobWeChatIcon,String.valueOf(contactMessage.partJobId),"");
                            }else {
                                copyToClipboard(v.getContext(), contactMessage.contact);
                            }
                        }else {
                            copyToClipboard(v.getContext(), contactMessage.contact);
                        }

                    } else {
                        copyToClipboard(v.getContext(), contactMessage.contact);
                    }
                }
                // Runs after every branch, the URL branch included; the server record is skipped
                // only when jobApplyId is 0, and the upload below still runs.
                saveContactRecord(contactMessage);
                ContactUploader contactUploader = new ContactUploader(v.getContext());
                // Both ids are passed as strings together with the contact way and sourcePage.
                contactUploader.uploadIMUserContacted(contactMessage.jobApplyId + "",
                        contactMessage.partJobId + "",
                        contactMessage.contactWay,
                        sourcePage);
                // Reports the same TraceData used for exposure, carrying the remark from the
                // latest render.
                TraceReporter.traceClickEvent(traceData);
            }
        });
    }


}
