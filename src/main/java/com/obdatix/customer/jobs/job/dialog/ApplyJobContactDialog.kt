/*
 * Shows a bottom sheet that offers ways to reach a job contact, with a header image loaded and
 * sized at construction. Once the dialog is constructed, callers call build, which shows either a
 * single business-chat entry or an online-chat entry beside an external-channel entry, depending
 * on contactWay. Each entry either starts a chat through SessionHelper or passes the contact to
 * ContactUtils, and then closes the dialog. Both chat paths cast the context to BaseActivity, so
 * the dialog must be created with one.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide as GlideApp
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.util.ContactUtils
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.SessionHelper
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.lib.base.BaseActivity

class ApplyJobContactDialog(context: Context) :
    BottomShowDialog(context) {

    /**
     * Keeps the constructor context so the click lambdas can reach it after init; the lazy
     * delegate returns that same context on first read.
     */
    val mContext: Context by lazy { context }

    init {
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener {
            dismiss()
        }
        // Loads the header art at screen width by 102dp and center-crops it before rounding the
        // corners by 24dp, so the rounding falls on the cropped edges; the image then cross-fades
        // in.
        GlideApp.with(context)
            .load(R.drawable.bg_job_apply_contact_dialog_top)
            .override(ScreenUtils.getScreenWidth(context), ScreenUtils.dp2px(context, 102))
            .transforms(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtils.dp2px(context, 24))))
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.top_bg_iv))
    }

    override fun getLayoutId(): Int =
        R.layout.dialog_apply_job_contact

    /**
     * Without a contact way only the business contact entry is shown;
     * otherwise online chat plus the matching contact channel.
     */
    fun build(
        contactWay: Int?,
        contactNo: String?,
        partJobId: Long,
        partJobApplyId: Long
    ) {
        // Null and 0 are treated the same way. Each branch sets the visibility of all three
        // containers, so calling build again with a different contactWay fully replaces the
        // earlier layout state.
        if (contactWay == 0 || contactWay == null) {
            findViewById<ConstraintLayout>(R.id.contact_online_cl).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.contact_other_cl).visibility = View.GONE
            findViewById<FrameLayout>(R.id.contact_business_fl).visibility = View.VISIBLE
            // A tap starts a peer-to-peer session for this job and application, then closes the
            // dialog.
            findViewById<FrameLayout>(R.id.contact_business_fl).setOnClickListener {
                SessionHelper(mContext as BaseActivity).startP2PSession(partJobId, partJobApplyId)
                dismiss()
            }

        } else {
            findViewById<ConstraintLayout>(R.id.contact_online_cl).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contact_other_cl).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.contact_business_fl).visibility = View.GONE
            // Uses the same chat action as the business entry, so both branches reach the same
            // session for the given ids.
            findViewById<ConstraintLayout>(R.id.contact_online_cl).setOnClickListener {
                SessionHelper(mContext as BaseActivity).startP2PSession(partJobId, partJobApplyId)
                dismiss()
            }
            findViewById<ConstraintLayout>(R.id.contact_other_cl).setOnClickListener {
                // If contactNo is null the tap does nothing and the dialog stays open. Otherwise
                // ContactUtils receives the raw contactWay and number, with the remaining optional
                // arguments null and the last flag false.
                if (contactNo != null) {
                    ContactUtils.contactInteractive(
                        mContext,
                        partJobId,
                        partJobApplyId,
                        contactWay,
                        contactNo,
                        null,
                        null,
                        null,
                        false
                    )
                    dismiss()
                }
            }

            // Only restyles the shared "other" entry; its click handler above is the same for
            // every value. Values 1 and 3 share the QQ look, 2 and 4 WeChat, 5 and 7 phone, and 6
            // DingTalk. Any other nonzero value, such as 8, keeps the layout's default icon, label
            // and background, and the entry stays visible and clickable.
            when (contactWay) {
                1, 3 -> {
                    findViewById<ImageView>(R.id.contact_other_iv).setImageResource(R.drawable.icon_contact_qq)
                    findViewById<TextView>(R.id.contact_other_tv).text = "QQ联系"
                    findViewById<ConstraintLayout>(R.id.contact_other_cl).background =
                        ContextCompat.getDrawable(context, R.drawable.shape_f6f7fb_12r)
                }
                2, 4 -> {
                    findViewById<ImageView>(R.id.contact_other_iv).setImageResource(R.drawable.icon_contact_wechat)
                    findViewById<TextView>(R.id.contact_other_tv).text = "微信联系"
                    findViewById<ConstraintLayout>(R.id.contact_other_cl).background =
                        ContextCompat.getDrawable(context, R.drawable.shape_ebfff8_r12)
                }
                5, 7 -> {
                    findViewById<ImageView>(R.id.contact_other_iv).setImageResource(R.drawable.icon_contact_phone)
                    findViewById<TextView>(R.id.contact_other_tv).text = "电话联系"
                    findViewById<ConstraintLayout>(R.id.contact_other_cl).background =
                        ContextCompat.getDrawable(context, R.drawable.shape_e3efff_r12)
                }
                6 -> {
                    findViewById<ImageView>(R.id.contact_other_iv).setImageResource(R.drawable.icon_contact_dingding)
                    findViewById<TextView>(R.id.contact_other_tv).text = "钉钉联系"
                    findViewById<ConstraintLayout>(R.id.contact_other_cl).background =
                        ContextCompat.getDrawable(context, R.drawable.shape_e3efff_r12)
                }
            }
        }
    }
}
