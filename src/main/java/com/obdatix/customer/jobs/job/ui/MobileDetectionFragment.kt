/*
 * Runs a phone verification-code screen: onViewCreated registers the view-model observers, then
 * starts the resend countdown, focuses the code input and shows the mobile number from the
 * arguments. When the code input completes, the entered code goes to verifyCodePass. The pass
 * result shows a tip dialog, and an Rx timer later closes it, finishing the activity on a pass or
 * refocusing the input on a failure. The send-code result either restarts the countdown or
 * re-enables the resend label. onDestroy cancels the countdown, the delay and the dialog, and
 * still finishes the activity when a passed result was waiting.
 */
package com.obdatix.customer.jobs.job.ui

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.obdatix.click.ClickProxy
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.WindowUtils
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.dialog.MobileDetectionTipDialog
import com.obdatix.customer.jobs.job.vm.MobileDetectionVM
import com.obdatix.lib.base.mvvm.BaseViewModelFragment
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_mobile_detection_layout.*
import java.util.concurrent.TimeUnit

class MobileDetectionFragment : BaseViewModelFragment(), View.OnClickListener {

    private var resultDialog: MobileDetectionTipDialog? = null

    private var delayDisposable: Disposable? = null

    private var resultPassed = false

    /**
     * Created on first use in initView; the timer keeps a reference to this fragment and writes to
     * its views on every tick.
     */
    private val cuntDown: CountDownTimer by lazy {
        ResendCountDownTimer(this)
    }

    private var clickProxy: ClickProxy? = null

    private fun initView() {
        TagHelper.makeTag(tv_send_code, "5917", "839029490000", null, true)
        TagHelper.makeTag(ift_back, "5918", "839029500000", null, true)
        cuntDown.start()
        vci_code_input.focusFirst()
        val pageTitle = tv_page_title
        // Only a ConstraintLayout title is shifted; e.g. a 24px status bar plus 7dp at density 2
        // (14px) gives a 38px top margin.
        if ((pageTitle.layoutParams is ConstraintLayout.LayoutParams)) {
            val margin = WindowUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 7)
            (pageTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        }
        // The listener receives the full entered code, which is verified with no extra check here.
        vci_code_input.setOnCompleteListener {
            mobileDetectionVM.verifyCodePass(it)
        }
        tv_send_code.setOnClickListener(this)
        ift_back.setOnClickListener(this)
    }

    /**
     * 收起软键盘
     */
    private fun hideSoftInput() {
        activity?.apply {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    /**
     * Bound to viewLifecycleOwner, so callbacks stop once the view is destroyed, even though the
     * fragment itself may live on.
     */
    private fun initObserver() {
        mobileDetectionVM.getVerifyCodeResultLD.observe(viewLifecycleOwner, Observer { getVerifyCodeResult ->
            if (getVerifyCodeResult) {
                ToastUtils.showShortStr("验证码已发送到你的手机，10分钟内输入有效，请勿泄露于他人")
                vci_code_input.clearAll()
                vci_code_input.focusFirst()
                cuntDown.start()
            } else {
                ToastUtils.showShortStr("获取验证码失败，请重试")
                tv_send_code.setTextColor(resources.getColor(R.color.c_00c583))
                tv_send_code.text = "重发验证码"
                tv_send_code.isClickable = true
            }
        })

        mobileDetectionVM.getVerifyCodePassResultLD.observe(viewLifecycleOwner, Observer { getVerifyCodePassResult: Boolean ->
            if (this@MobileDetectionFragment.context == null) return@Observer
            if (!getVerifyCodePassResult) {
                vci_code_input.clearAll()
            } else {
                hideSoftInput()
            }
            // Kept for onDestroy, which decides from it whether a pending delay must still finish
            // the activity.
            resultPassed = getVerifyCodePassResult
            resultDialog = MobileDetectionTipDialog(requireContext(), getVerifyCodePassResult)
            resultDialog?.show()
            //延迟关闭，通过2s，未通过1s
            delayDisposable = Observable.timer(if (getVerifyCodePassResult) 2000L else 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The fragment may have detached while the timer ran, so the activity is
                    // checked before any view is touched.
                    if (this@MobileDetectionFragment.activity == null) return@subscribe
                    resultDialog?.dismiss()
                    if (getVerifyCodePassResult) {
                        this@MobileDetectionFragment.activity?.finish()
                    } else {
                        vci_code_input.focusFirst()
                    }
                }
        })
    }

    private val mobileDetectionVM by lazy {
        getViewModel(MobileDetectionVM::class.java)
    }

    /**
     * Stays "" when no "mobile" argument is given, so the label is then set to empty text.
     */
    private var mobile: String? = ""

    private fun initPhone() {
        arguments?.apply {
            mobile = getString("mobile", "")
        }
        mobile?.apply {
            tv_mobile.text = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mobile_detection_layout
    }

    override fun onClick(v: View?) {
        // The proxy is created on the first click. When onClickProxy returns true, the click is
        // consumed before analytics and handling run.
        if (clickProxy == null) clickProxy = ClickProxy()
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/ui/MobileDetectionFragment", "onClick", *arrayOf(v)))!!) {
            return
        }
        ViewClickAgent.onClick(v)
        // Views are compared by equality with the synthetic view references, so only these two
        // views trigger an action.
        if (v == tv_send_code) {
            mobileDetectionVM.getVerify()
        } else if (v == ift_back) {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks and closes the result dialog once the fragment is destroyed; a
        // pending pass still closes the screen.
        cuntDown.cancel()
        // Checked before dispose: a pass still inside its delay would never reach its subscriber,
        // so the activity is finished here instead.
        if (delayDisposable?.isDisposed == false && resultPassed) activity?.finish()
        delayDisposable?.dispose()
        resultDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before initView starts the countdown and focuses the input.
        initObserver()
        initView()
        initPhone()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
