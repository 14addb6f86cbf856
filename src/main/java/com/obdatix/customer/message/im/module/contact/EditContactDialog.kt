/*
 * A bottom sheet asks for a phone number or a WeChat ID, chosen by the contact type in its
 * arguments, and passes valid input to the host through clickCallback. The host sets the arguments
 * and both callbacks before showing it. If there are no arguments, the action button gets no
 * listener. On submit, the input is trimmed and checked. A failed check shows a toast, and a
 * passing one calls clickCallback. The close icon reports the type through closeCallback, hides
 * the keyboard and dismisses the sheet.
 */
package com.obdatix.customer.message.im.module.contact

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.common.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obdatix.customer.message.R
import kotlinx.android.synthetic.main.contact_edit_layout.*
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

class EditContactDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_edit_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays 0 when arguments is null, so the close icon then reports type 0.
        var type = 0
        arguments?.let { arg->
            type = arg.getInt(contactTypeKey, 0)
            val accountId = arg.getString(accountIdKey)
            val messageId = arg.getString(messageIdKey)
            // contact type 5 is the phone number, any other type is WeChat
            if(type == 5){
                renderForPhone()
            }else{
                renderForWechat()
            }
            action.setOnClickListener {
                // With no account id, a tap does nothing and shows no toast.
                if(accountId == null) return@setOnClickListener
                if(type == 5){
                    performPhone(accountId, messageId, type)
                }else{
                    performWechat(accountId, messageId, type)
                }
            }
        }


        iftvClose.setOnClickListener {
            closeCallback?.invoke(type)
            hideSoft(it)
            this@EditContactDialog.dismiss()
        }
    }

    /**
     * Arguments in order: contact type, account id, trimmed input, message id (may be null). If no
     * callback is set, valid input goes nowhere.
     */
    var clickCallback: Function4<Int, String, String, String?, Unit>? = null

    /**
     * Receives the contact type when the close icon is tapped.
     */
    var closeCallback: Function1<Int, Unit>? = null

    private fun performPhone(accountId: String, messageId: String?, contactWay: Int) {
        val contactNo = editText.text.toString().trim()
        if (!KeywordTextUtils.checkMobileNumberPower(contactNo)) {
            ToastUtils.shortToast("请输入正确的手机号")
            return
        }
        clickCallback?.invoke(contactWay, accountId, contactNo, messageId)
    }

    private fun performWechat(accountId: String, messageId: String?, contactWay: Int) {
        val contactNo = editText.text.toString().trim()
        // The WeChat form also accepts a mobile number, so the toast shows only when both checks
        // fail.
        if (!KeywordTextUtils.checkWX(contactNo) && !KeywordTextUtils.checkMobileNumberPower(
                contactNo
            )
        ) {
            ToastUtils.shortToast("您输入的微信号有误，请检查后再提交")
            return
        }
        clickCallback?.invoke(contactWay, accountId, contactNo, messageId)
    }


    companion object {
        const val contactTypeKey = "CONTACT_TYPE"
        const val accountIdKey = "ACCOUNT_ID"
        const val messageIdKey = "MESSAGE_ID"
    }


    private fun renderForPhone() {
        tvTitle.text = "电话号码"
        tvDesc.text = "完善个人电话号码后可获取商家联系方式"
        editText.hint = "请输入常用手机号码"
        tvBottomTips.text = "默认为下次发送电话号码，可在简历修改"
        // ivTemp is hidden for the phone form and shown again for the WeChat form.
        ivTemp.visibility = View.GONE
    }

    private fun renderForWechat() {
        tvTitle.text = "微信号码"
        tvDesc.text = "完善个人微信后可获取商家联系方式"
        editText.hint = "请输入微信号码/绑定微信的手机号"
        tvBottomTips.text = "默认为下次发送微信号，可在简历修改"
        ivTemp.visibility = View.VISIBLE
    }

    /**
     * Does nothing when the fragment has no activity. It closes the keyboard using the tapped
     * view's window token.
     */
    fun hideSoft(view: View) {
        val activity = activity
        if (activity != null) {
            val systemService =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE)

            val manager = systemService as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }

    }

}
