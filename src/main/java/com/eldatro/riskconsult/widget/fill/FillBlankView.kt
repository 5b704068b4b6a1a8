/*
 * Keeps the question text and blank ranges as its own state and rebuilds the whole SpannableString
 * in render after every change. Blank offsets are positions in content, so replaceBlank shifts
 * later ranges whenever a blank's length changes, which relies on the ranges being sorted by
 * start. The answer list is shared with the caller and edited in place, while ranges are copied
 * both on the way in and on the way out.
 */
package com.eldatro.riskconsult.widget.fill

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.eldatro.riskconsult.span.RoundBackgroundColorSpan

/**
 * Question title with fill-in blanks. Each [AnswerRange] marks a blank in the text; the text of a
 * blank is its answer padded with four spaces each side, or the placeholder [PLACEHOLDER].
 *
 * [setData] shows the question for answering: tapping a blank opens an input box, the answer
 * replaces the blank's text (later ranges shift), is written into the answer list passed in
 * (index = blank) and [OnFinishListener.onFinish] is called; [getCurrentContent], [getRangList]
 * and [getAnswerList] then give the new state. [setContent] shows a reviewed question read-only,
 * each blank green when [AnswerRange.asRight], red otherwise. The first two characters (the
 * question type, e.g. "填空") are drawn as a tag when qType is non-zero.
 */
class FillBlankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnFinishListener {
        fun onFinish()
    }

    companion object {
        /**
         * Shown for an empty answer; it is padded like a filled blank, so an empty blank still
         * offers a wide tap area.
         */
        const val PLACEHOLDER = "    点击输入    "
        /**
         * Padding added on each side of a filled answer.
         */
        private const val PAD = "    "
        private val COLOR_TAG = Color.parseColor("#75A1F3")
        private val COLOR_ANSWER = Color.parseColor("#5185F6")
        private val COLOR_EMPTY = Color.parseColor("#A0A4B0")
        private val COLOR_RIGHT = Color.parseColor("#1DBF73")
        private val COLOR_WRONG = Color.parseColor("#FF5A5A")
    }

    private var content: String = ""
    private val ranges = mutableListOf<AnswerRange>()
    /**
     * Holds the caller's own list rather than a copy, so answers typed here appear in the caller's
     * list.
     */
    private var answers: MutableList<String> = mutableListOf()
    private var qType = 0
    private var editable = false
    private var listener: OnFinishListener? = null

    fun setOnFinishListener(listener: OnFinishListener?) {
        this.listener = listener
    }

    /**
     * Shows the question for answering. [answerList] is kept and filled in place; answers already
     * in it are put into their blanks if the text does not show them yet.
     */
    fun setData(content: String?, rangeList: List<AnswerRange>?, answerList: MutableList<String>?, qType: Int) {
        // Blanks whose text already equals the padded answer are left alone, so binding saved text
        // again does not pad it twice; for example, answer 5 with blank text "    5    " is
        // skipped.
        bind(content, rangeList, answerList ?: mutableListOf(), qType, true)
        for (i in ranges.indices) {
            // After bind, answers has at least one entry per range, so indexing by blank stays in
            // bounds.
            val answer = answers[i]
            if (answer.isNotEmpty() && blankText(i) != PAD + answer + PAD) replaceBlank(i, answer)
        }
        render()
    }

    /** Shows a reviewed question: blanks coloured by [AnswerRange.asRight], nothing can be typed. */
    fun setContent(content: String?, rangeList: List<AnswerRange>?, answerList: MutableList<String>?, qType: Int) {
        bind(content, rangeList, answerList ?: mutableListOf(), qType, false)
        render()
    }

    fun getCurrentContent(): String? = content

    /**
     * Hands out copies, so changing the returned ranges does not move this view's offsets.
     */
    fun getRangList(): MutableList<AnswerRange>? = ranges.map { it.copy() }.toMutableList()

    fun getAnswerList(): MutableList<String>? = answers

    private fun bind(content: String?, rangeList: List<AnswerRange>?, answerList: MutableList<String>, qType: Int, editable: Boolean) {
        this.content = content ?: ""
        this.qType = qType
        this.editable = editable
        ranges.clear()
        rangeList?.forEach { r ->
            // ranges outside the text are dropped rather than crash the bind
            if (r.start in 0..r.end && r.end <= this.content.length) ranges.add(r.copy())
        }
        // Sorting lets replaceBlank shift only the ranges after the edited blank.
        ranges.sortBy { it.start }
        answers = answerList
        // Pads the caller's list with empty strings; 3 blanks and 1 answer leave it with 3
        // entries.
        while (answers.size < ranges.size) answers.add("")
    }

    private fun blankText(index: Int): String = ranges[index].let { content.substring(it.start, it.end) }

    /** Puts [answer] into blank [index] and moves the blanks after it by the change in length. */
    private fun replaceBlank(index: Int, answer: String) {
        val range = ranges[index]
        // An empty answer puts the placeholder back.
        val text = if (answer.isEmpty()) PLACEHOLDER else PAD + answer + PAD
        // Example: blank 3..19 (16 chars) filled with 42 becomes 10 chars, giving delta -6, so a
        // later blank at 30..46 moves to 24..40.
        val delta = text.length - (range.end - range.start)
        content = content.substring(0, range.start) + text + content.substring(range.end)
        range.end = range.start + text.length
        for (i in index + 1 until ranges.size) {
            ranges[i].start += delta
            ranges[i].end += delta
        }
        answers[index] = answer
    }

    private fun render() {
        val sp = SpannableString(content)
        // The tag covers the first two characters only when no blank starts inside them, so the
        // tag and blank spans never overlap.
        if (qType != 0 && content.length >= 2 && ranges.none { it.start < 2 }) {
            sp.setSpan(RoundBackgroundColorSpan(COLOR_TAG, Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ranges.forEachIndexed { index, range ->
            val color = when {
                // In review mode the colour depends only on asRight, even when the answer is
                // empty.
                !editable -> if (range.asRight) COLOR_RIGHT else COLOR_WRONG
                answers.getOrNull(index).isNullOrEmpty() -> COLOR_EMPTY
                else -> COLOR_ANSWER
            }
            sp.setSpan(UnderlineSpan(), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(ForegroundColorSpan(color), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (editable) {
                // ClickableSpan draws its own link colour and underline, so updateDrawState sets
                // the blank's colour again and keeps the underline.
                sp.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = editBlank(index)
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                        ds.isUnderlineText = true
                    }
                }, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // LinkMovementMethod is what makes ClickableSpans respond to taps; it is removed in review
        // mode.
        movementMethod = if (editable) LinkMovementMethod.getInstance() else null
        // Hides the highlight that would otherwise flash over a tapped blank.
        highlightColor = Color.TRANSPARENT
        text = sp
    }

    private fun editBlank(index: Int) {
        if (index !in ranges.indices) return
        // Marks only the tapped blank as selected while the dialog is open; the dismiss listener
        // clears every flag.
        ranges.forEachIndexed { i, r -> r.isSelect = i == index }
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT
            setSingleLine()
            setText(answers[index])
            setSelection(text.length)
            hint = "请输入答案"
        }
        val pad = (20 * resources.displayMetrics.density).toInt()
        val box = FrameLayout(context).apply {
            setPadding(pad, pad / 2, pad, 0)
            addView(input)
        }
        // Confirming goes through fillBlank, so the typed value is trimmed and the listener is
        // notified; cancelling changes nothing.
        AlertDialog.Builder(context)
            .setTitle("第${index + 1}空")
            .setView(box)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> fillBlank(index, input.text.toString()) }
            .setOnDismissListener { ranges.forEach { it.isSelect = false } }
            .show()
    }

    /** Sets the answer of blank [index] as if typed, and reports it. */
    fun fillBlank(index: Int, answer: String) {
        // Indexes outside the current blanks are ignored.
        if (index !in ranges.indices) return
        // Trimming means an answer made only of spaces counts as empty and brings the placeholder
        // back.
        replaceBlank(index, answer.trim())
        render()
        listener?.onFinish()
    }
}
