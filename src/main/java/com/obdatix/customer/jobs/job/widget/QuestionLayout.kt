/*
 * Keeps the checked state in the Question answer objects themselves; the option views only mirror
 * answer.checked. Because the list given to setDatas is stored by reference, clicks change the
 * caller's answers too. Each click updates that state, repaints that question's options and
 * notifies the listener; isFull and getIndexAnswers read the same answer objects.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.customer.jobs.job.entity.Question

/**
 * A job's screening questions, each with its options: one option of a question, or several when it
 * is multiple. After each choice the listener gets the choice ("questionId-optionId") and whether
 * every question is answered.
 */
class QuestionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var questions: List<Question> = emptyList()
    private var listener: OnFullSelectListener? = null

    interface OnFullSelectListener {
        fun isFullSelect(answer: String, full: Boolean)
    }

    init {
        orientation = VERTICAL
    }

    fun setListener(listener: OnFullSelectListener) {
        this.listener = listener
    }

    fun setDatas(questions: List<Question>) {
        this.questions = questions
        // Clears the old views so that a second call replaces the questions instead of appending
        // to them.
        removeAllViews()
        questions.forEach { question ->
            addView(TextView(context).apply {
                text = question.title
                setTextColor(Color.parseColor("#FF111E38"))
            })
            // Options are added in the same order as question.answers, so showChecks can pair each
            // view with its answer by index.
            val options = ArrayList<TextView>()
            question.answers.forEach { answer ->
                val option = TextView(context).apply {
                    text = answer.title
                    setPadding(24, 12, 24, 12)
                }
                option.setOnClickListener {
                    if (!question.multiple) {
                        // For a single-choice question, every answer is cleared first so that at
                        // most one stays checked.
                        question.answers.forEach { it.checked = false }
                    }
                    // Multiple-choice answers toggle, so a checked answer becomes unchecked. For
                    // single choice, the "|| !multiple" always yields true, so tapping the chosen
                    // option keeps it chosen.
                    answer.checked = !answer.checked || !question.multiple
                    showChecks(question, options)
                    // Reports the tapped option even when a multiple-choice tap has just unchecked
                    // it.
                    listener?.isFullSelect("${question.id}-${answer.id}", isFull())
                }
                options.add(option)
                addView(option)
            }
            // Shows any checked flags the data already carried when the views are built.
            showChecks(question, options)
        }
    }

    private fun showChecks(question: Question, options: List<TextView>) {
        question.answers.forEachIndexed { index, answer ->
            options[index].setTextColor(Color.parseColor(if (answer.checked) "#FF00C583" else "#FF515A6B"))
        }
    }

    /**
     * True only when every question has at least one checked answer. An empty list gives true, and
     * a question with no answers makes the result false.
     */
    private fun isFull() = questions.all { question -> question.answers.any { it.checked } }

    /** per question, its chosen options as "questionId-optionId" joined by commas; null when none is chosen */
    fun getIndexAnswers(): List<String?> = questions.map { question ->
        val chosen = question.answers.filter { it.checked }
        // For example, question 3 with options 7 and 9 checked gives "3-7,3-9".
        if (chosen.isEmpty()) null else chosen.joinToString(",") { "${question.id}-${it.id}" }
    }
}
