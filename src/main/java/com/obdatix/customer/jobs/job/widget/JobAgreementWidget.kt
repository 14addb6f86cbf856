/*
 * Shows a single line of agreement text in which only the bracketed agreement name is coloured and
 * clickable. initPayProtocol and buildAgreement both pass a name and a link to show, which builds
 * the sentence and binds the tap that opens the link. reset empties the text.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity
import com.obdatix.router.base.core.helper.RouterHelper

/**
 * The agreement above the sign-up button: the pay agreement of a paid job (initPayProtocol) or the
 * employer's sign-up agreement (buildAgreement); its name opens it.
 */
class JobAgreementWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val textView = TextView(context)

    init {
        textView.setTextColor(Color.parseColor("#808999"))
        textView.textSize = 12f
        // Lets links inside the text react to taps; a click handler carried by the coloured
        // keyword could not fire without this movement method.
        textView.movementMethod = LinkMovementMethod.getInstance()
        addView(textView)
    }

    fun reset() {
        textView.text = ""
    }

    fun initPayProtocol() {
        show("支付协议", PAY_PROTOCOL_URL)
    }

    fun buildAgreement(agreement: SignInProtocolEntity) {
        // A null title falls back to the default name. A null link still shows the name, but
        // tapping it does nothing.
        show(agreement.title ?: "报名协议", agreement.protocolLink)
    }

    private fun show(name: String, link: String?) {
        // The name is wrapped in 《》, so "支付协议" becomes "《支付协议》". That exact bracketed string is
        // the keyword that gets coloured inside the full sentence.
        val keyword = "《$name》"
        textView.text = KeywordTextUtils.changeKeywordColor(ContextCompat.getColor(context, R.color.c_00c583), "报名即表示同意$keyword", keyword) {
            if (!link.isNullOrEmpty()) {
                // Opens the common web page, passing the link as prdUrl and the unbracketed name
                // as its title.
                RouterHelper.newInstance("/common/baseweb").withString("prdUrl", link).withString("title", name).navigation(context)
            }
        }
    }

    private companion object {
        const val PAY_PROTOCOL_URL = "https://docs.pay.example/agreement/20210224/pay.html"
    }
}
