/*
 * Stacks two AnswerView instances, a question view and a result view, and on each bind either
 * plays a one-shot transition that slides and fades the question away to reveal the result, or
 * resets the question to its resting state. The answer entity's hasAnswer flag picks the branch,
 * and bindData clears it, so the transition plays once per answered entity. The running
 * AnimatorSet is kept in a field so that a later reset can stop it.
 */
package com.obdatix.customer.homepage.ui.featured.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.ui.featured.entity.FeaturedAnswerItemEntity

import com.obdatix.common.util.ScreenUtil

class AnswerAnimationManagerView : FrameLayout {
    private var  answerViewLazy = lazy { AnswerView(context).apply { showAnswerView() } }
    private val answerView  by answerViewLazy
    private var answerResultViewLazy = lazy {   AnswerView(context).apply { showAnswerResultView() }  }
    private val answerResultView by answerResultViewLazy
    private var resultAnimatorSet: AnimatorSet? = null





    /**
     * Adding the result view first keeps it underneath, so answerView, added last, covers it until
     * it slides away. Touching both properties here also builds both lazy views during
     * construction.
     */
    init {
        addView(answerResultView)
        addView(answerView)
        answerResultView.visibility = View.GONE
    }

    constructor(context: Context) : super(context) {

    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun showResultAnimation() {
        answerResultView.visibility = View.VISIBLE
        // The target is minus half the display width. For example, on a 1080 px display the
        // question moves from 0 to -540 px while its alpha goes from 1 to 0, both over 1000 ms.
        val animator = ObjectAnimator.ofFloat(answerView, "translationX", 0f, -ScreenUtil.getDisplayWidth(context) / 2f);
        val alphaAnimator = ObjectAnimator.ofFloat(answerView, "alpha", 1f, 0f)
        val animatorSet = AnimatorSet()
        // The set is stored so that a bind with no answer can cancel it while it is still running.
        resultAnimatorSet = animatorSet
        animatorSet.duration = 1000
        animatorSet.playTogether(animator, alphaAnimator)
        animatorSet.start()
        answerResultView.ratioAnimation()
    }

    private fun showAnswerAnimation() {
        answerView.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(answerView, "alpha", 0f, 1f)
        animator.startDelay = 1500
        animator.duration = 600
        answerView.translationX = 0f
        animator.start()
        animator.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                answerResultView.visibility = View.GONE
            }

        })
    }

    fun bindData(answer: FeaturedAnswerItemEntity, traceData: TraceData? = null) {
        answerView.bindData(answer, traceData)
        answerResultView.bindResultData(answer)
        answerResultView.visibility = View.GONE
        // Clearing the flag makes a later bind of the same entity take the reset branch instead of
        // replaying the transition.
        if (answer.hasAnswer) {
            answer.hasAnswer = false
            showResultAnimation()
        } else {
            // The set is cancelled first because a running animator would keep overwriting
            // translationX and alpha. Cancelling leaves them at their mid-flight values, so the
            // lines below restore them explicitly.
            resultAnimatorSet?.cancel()
            answerView.visibility = View.VISIBLE
            answerView.translationX = 0f
            answerView.alpha = 1f
        }

    }

    fun setOptionClickListener(onOptionClickListener:(Int)->Unit) {
        answerView.setOptionClickListener(onOptionClickListener)
    }
}
