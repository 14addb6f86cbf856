/*
 * Watches chat text for configured complaint words, warning words and shielded content, and after
 * a short delay hands a one-time tip to the host's callbacks. The word lists come from
 * comma-separated developer config through updateWarningLexicon. Until that runs, both lists are
 * empty and no word check can match. Incoming messages go to performReceiveMessage. Outgoing ones
 * go to either performSendMessage, which tries complaint words first and falls back to the warning
 * check. Each match cancels the pending tip through the single shared delayDisposable, and each
 * tip's flag is set only when it fires, after which checks of that kind stop.
 */
package com.obdatix.customer.message.im.module.warning

import app.utils.developer.config.DeveloperUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.ElemTransformCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WarningManager {
    companion object {
        const val WARNING_TYPE = 1

        const val COMPLAIN_TYPE = 2

        const val DEFAULT_TEXT = ""

        const val DEFAULT_TAG = ""
    }

    /**
     * Holds the one pending delayed tip for all three kinds. For example, a shield match 300 ms
     * after a warning match disposes the 800 ms warning timer, so the warning tip never fires and
     * isWarningMatched stays false.
     */
    private var delayDisposable: Disposable? = null

    /**
     * Set on the main thread when the complaint tip fires, not at match time. While it is false,
     * sends are checked against complaint words first.
     */
    var isComplainMatched = false

    /**
     * Set when the warning tip fires. Once true, every warning check returns before starting any
     * work.
     */
    var isWarningMatched = false

    /**
     * Set when the shield callback fires. After that, performShieldMessage ignores every message.
     */
    var isShieldMatched = false

    /**
     * Both lexicons start empty, so lang finds no match until updateWarningLexicon has loaded
     * non-empty config.
     */
    private var complainLexicon: ArrayList<String> = ArrayList()

    private var warningLexicon: ArrayList<String> = ArrayList()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Base of the complaint link. getComplainMessage appends the apply id as the partJobApplyId
     * query parameter.
     */
    private val complainUrl = "https://m.jobs.example/service/list"

    /**
     * Receives the built tip message on the main thread after a warning or complaint match. By
     * default it does nothing.
     */
    var onMatch: (MessageInfo) -> Unit = {}

    /**
     * Receives the shield tip text on the main thread.
     */
    var onShield: (String) -> Unit = {}

    /**
     * 更新客户输入灵敏词汇
     */
    fun updateWarningLexicon() {
        val complain = DeveloperUtils.getValue("ComplainLexicon", "")
        val warning  = DeveloperUtils.getValue("WarningLexicon", "")

        // Each word is trimmed and empty words dropped, as an empty word would match every text:
        // " a , b," gives "a" and "b". An empty config keeps the previous lexicon.
        complain.takeIf{ !it.isNullOrEmpty() }?.trim()?.split(",")?.map(String::trim)?.filter(String::isNotEmpty)?.takeIf(List<String>::isNotEmpty)?.let{
            complainLexicon.clear()
            complainLexicon.addAll(it)
        }

        warning.takeIf{ !it.isNullOrEmpty() }?.trim()?.split(",")?.map(String::trim)?.filter(String::isNotEmpty)?.takeIf(List<String>::isNotEmpty)?.let{
            warningLexicon.clear()
            warningLexicon.addAll(it)
        }
    }

    /**
     * 初始化配置，警告时的回调
     */
    fun initWarningConfig(function: (MessageInfo) -> Unit) {
        this.onMatch = function
    }

    /**
     * 初始化配置，屏蔽时的回调
     */
    fun initShieldConfig(function: (String) -> Unit) {
        this.onShield = function
    }

    /**
     * 销毁
     */
    fun onDestroy() {
        // Stops the pending tip timer so no tip fires after destroy. A disposed
        // CompositeDisposable also disposes anything added to it later.
        compositeDisposable.dispose()
        delayDisposable?.dispose()
    }

    /**
     * 接收消息
     */
    fun performReceiveMessage(message: V2TIMMessage?) {
        // Returns before any work once the warning tip has fired.
        if(this.isWarningMatched) return
        message?.let{
            // With no subscribeOn, the map runs synchronously on the caller's thread. Only the
            // delayed tip moves to the main thread.
            addIfActive(
                    Flowable.just(it)
                        .map { t1 -> matchesWarningMessage(t1) }
                        .subscribe({ isContain ->
                            if (isContain) {
                                // Cancels whichever tip is pending. A burst of matching messages
                                // within 800 ms therefore yields one tip, 800 ms after the last
                                // match, because the flag is set only when the timer fires.
                                delayDisposable?.dispose()
                                delayDisposable = Flowable.timer(800L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        onMatch.invoke(getWarningMessage())
                                        this.isWarningMatched = true
                                    }, { error -> logError(error) })
                            }
                        }, { error -> logError(error) })
            )
        }
    }


    /**
     * 发送消息
     */
    fun performSendMessage(info: MessageInfo?, applyId: Long) {
        // Complaint words are checked only until the complaint tip fires. After that, sends go
        // straight to the warning check.
        if(!this.isComplainMatched) {
            // Only messages whose qtsMessageType equals WARNING_TYPE are checked. Others are
            // ignored entirely.
            if(info != null && info.qtsMessageType == WARNING_TYPE) {
                addIfActive(
                        Flowable.just(info)
                            .map { t1 ->
                                val isContains = matchesComplainInfo(t1)
                                // 未命中投诉词时继续检查警告词
                                if (!isContains) checkWarningInfo(t1)
                                // The stream's result is only the complaint hit. A warning hit is
                                // handled by checkWarningInfo's own subscription and timer.
                                isContains
                            }
                            .subscribe({ isContains ->
                                if (isContains) {
                                    delayDisposable?.dispose()
                                    // A complaint tip waits 200 ms and replaces any pending tip of
                                    // another kind. Its link carries applyId.
                                    delayDisposable = Flowable.timer(200L, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            onMatch.invoke(getComplainMessage(applyId))
                                            isComplainMatched = true
                                        }, { error -> logError(error) })
                                }
                            }, { error -> logError(error) })
                )
            }
        } else if(!this.isWarningMatched) {
            // Passing info unchanged lets checkWarningInfo apply the same WARNING_TYPE filter.
            checkWarningInfo(info)
        }
    }

    /**
     * 发送消息
     */
    fun performSendMessage(message: V2TIMMessage?, applyId: Long) {
        // Works like the MessageInfo overload but has no message type filter. The warning fallback
        // goes through performReceiveMessage, so it uses the 800 ms receive delay instead of 200
        // ms.
        if(!this.isComplainMatched) {
            message?.let{
                addIfActive(
                        Flowable.just(it)
                            .map { t1 ->
                                val isContains = matchesComplainMessage(t1)
                                // 未命中投诉词时继续检查警告词
                                if (!isContains) performReceiveMessage(t1)
                                isContains
                            }
                            .subscribe({ isContains ->
                                if (isContains) {
                                    delayDisposable?.dispose()
                                    delayDisposable = Flowable.timer(200L, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            onMatch.invoke(getComplainMessage(applyId))
                                            isComplainMatched = true
                                        }, { error -> logError(error) })
                                }
                            }, { error -> logError(error) })
                )
            }
        } else if(!this.isWarningMatched) {
            performReceiveMessage(message)
        }
    }

    /**
     * 屏蔽信息输入
     */
    fun performShieldMessage(message: V2TIMMessage?) {
        // Returns before any work once the shield tip has fired.
        if(this.isShieldMatched) return
        message?.let {
            addIfActive(
                    Flowable.just(it)
                            .map { t1 -> isShieldMessage(t1) }
                            .subscribe({ isContain ->
                                if (isContain) {
                                    delayDisposable?.dispose()
                                    delayDisposable = Flowable.timer(800L, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            onShield.invoke(getShieldMessage())
                                            this.isShieldMatched = true
                                        }, { error -> logError(error) })
                                }
                            }, { error -> logError(error) })
            )
        }
    }

    /**
     * 判断是否需要过滤敏感词
     */
    private fun checkWarningInfo(info: MessageInfo?) {
        if(this.isWarningMatched) return
        if(info != null && info.qtsMessageType == WARNING_TYPE) {
            addIfActive(
                    Flowable.just(info)
                        .map { t1 -> matchesWarningInfo(t1) }
                        .subscribe({ isContains ->
                            if (isContains) {
                                delayDisposable?.dispose()
                                // Outgoing warning hits use a 200 ms delay, shorter than the 800
                                // ms used for received messages.
                                delayDisposable = Flowable.timer(200L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        onMatch.invoke(getWarningMessage())
                                        this.isWarningMatched = true
                                    }, { error -> logError(error) })
                            }
                        }, { error -> logError(error) })
            )
        }
    }

    /**
     * A message with no text element counts as no match.
     */
    private fun WarningManager.matchesWarningMessage(message: V2TIMMessage) =
            message.textElem?.let {
                return@let lang(value = it.text, lexicon = warningLexicon)
            } ?: false

    /**
     * Reads the text through the wrapped SDK message. Any exception thrown while matching reaches
     * the subscriber's error callback and is only printed.
     */
    private fun WarningManager.matchesWarningInfo(info: MessageInfo) =
            lang(value = info.getTIMMessage().textElem.text, lexicon = warningLexicon)

    private fun WarningManager.matchesComplainInfo(info: MessageInfo) =
            lang(value = info.getTIMMessage().textElem.text, lexicon = complainLexicon)

    private fun WarningManager.matchesComplainMessage(message: V2TIMMessage) =
            message.textElem?.let {
                return@let lang(value = it.text, lexicon = complainLexicon)
            } ?: false

    /**
     * True when any lexicon word occurs as a substring of value. For example, words ["ab", "x"]
     * match "cabin". A null value or an empty lexicon gives false.
     */
    private fun lang(value: String?, lexicon: List<String>) =
            lexicon.any{ value?.contains(it) == true }

    /**
     * Errors are printed and swallowed, so a failed check shows no tip and leaves the flags
     * unchanged.
     */
    private fun logError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * Keeps a subscription for destroy only while it is still running.
     */
    private fun addIfActive(disposable: Disposable) {
        // A just-and-map chain with no scheduler finishes before subscribe returns, so its
        // disposable is already disposed and is skipped here. The delay timers are tracked only
        // through delayDisposable.
        if (!disposable.isDisposed) compositeDisposable.add(disposable)
    }

    /**
     * A null message gives false. Otherwise ElemTransformCompat.isShieldTextElement decides.
     */
    private fun isShieldMessage(message: V2TIMMessage?) =
            message?.let(ElemTransformCompat::isShieldTextElement) ?: false

    private fun getWarningMessage(): MessageInfo =
            WarningTipsMessage().run{
                content = "如在求职过程中遇到骚扰、低俗等违规行为，您可通过收集证据并举报的方式向平台反馈。一经核实，平台必将严肃处理。"
                // Wraps the tip as a custom message of type 1002 for onMatch.
                MessageInfoUtil.buildQtsCustomMessage(1002, this)
            }

    private fun getComplainMessage(applyId: Long): MessageInfo =
            WarningTipsMessage().run{
                // The tip text is followed by the link text jumpContent.
                content = "若您在应聘过程中有不愉快的体验，可"
                jumpContent = "投诉商家"
                // For example, applyId 42 gives complainUrl followed by "?partJobApplyId=42".
                jumpUrl = complainUrl + "?partJobApplyId=$applyId"
                MessageInfoUtil.buildQtsCustomMessage(1002, this)
            }

    /**
     * Returns plain text for onShield rather than a MessageInfo.
     */
    private fun getShieldMessage() =
            "平台暂不支持直接发送手机号、微信号等联系方式，请使用页面上方交换功能"
}
