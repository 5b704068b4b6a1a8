/*
 * An EditText that keeps a list of inserted link tokens and treats each one as a single unit.
 * setLinkBeen wraps a link's text in its rule string, records it and inserts it at the cursor.
 * Every text change then recolors each occurrence of the recorded tokens. The selection hook moves
 * a cursor that lands inside a token to the token's end. The delete key first selects a whole
 * token, and the next press deletes it and drops its record.
 */
package com.eldatro.riskconsult.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

import androidx.annotation.ColorInt

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.ArticleLinkBeen

class WeiEditTextView : EditText {

    constructor(context: Context) :this(context,null)
    constructor(context: Context, attrs: AttributeSet?) :this(context,attrs,0)
    @SuppressLint("ClickableViewAccessibility")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeiEditTextView)
            val indexCount = typedArray.indexCount
            for (i in 0 until indexCount) {
                val index = typedArray.getIndex(i)
                // getIndex returns the position within R.styleable.WeiEditTextView, so index 0
                // sets the background highlight color and index 1 sets the link text color.
                if (index == 0) {
                    bgColor = typedArray.getColor(index, 0xFF00FF00.toInt())
                } else if (index == 1) {
                    foregroundColor = typedArray.getColor(index, 0xFFFF0000.toInt())
                }
            }
            typedArray.recycle()
        }
        // Recoloring runs after every edit, including the inserts made by setLinkBeen, so a new
        // token gets its color without any further call.
        addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                highlightLinks(this@WeiEditTextView,s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        setOnKeyListener { v, keyCode, event ->
            if(null == event) return@setOnKeyListener false
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                val selectionStart = selectionStart
                val selectionEnd = selectionEnd
                // A range is selected, for example after the first delete press on a token; the
                // key is not consumed, so the EditText deletes the range normally.
                if (selectionEnd != selectionStart) {
                    //选中超链接
                    val contentStr = text.toString()
                    val query = contentStr.substring(selectionStart, selectionEnd)
                    // Only the last record whose text equals the whole selection is removed; a
                    // selection that covers more or less than one token removes none.
                    val selectedLink : ArticleLinkBeen? = articleLinks.lastOrNull { query == it.text }
                    selectedLink?.let {
                        articleLinks.remove(it)
                    }
                    return@setOnKeyListener false
                } else {
                    val spannableString = text
                    var start = 0
                    // Tokens are searched in list order, each search starting where the previous
                    // match ended, so duplicate texts map to successive occurrences.
                    articleLinks.forEach {
                        val text = it.text
                        val indexOf = this@WeiEditTextView.text.toString().indexOf(text, start)
                        if (indexOf != -1) {
                            // Example: in "a #x# b" the token "#x#" spans 2 to 5, and a cursor
                            // anywhere from 2 to 5 selects 2 to 5, paints its background and
                            // consumes the key, so the next delete press removes the selection; a
                            // cursor at 0 never matches.
                            if (selectionStart != 0 && selectionStart >= indexOf && selectionStart <= indexOf + text.length) {
                                setSelection(indexOf, indexOf + text.length)
                                spannableString.setSpan(BackgroundColorSpan(bgColor), indexOf, indexOf + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                return@setOnKeyListener true
                            }
                        }
                        start = indexOf + text.length
                    }

                }
            }
            return@setOnKeyListener false
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (articleLinks != null && articleLinks.isNotEmpty()) {   // null while EditText's constructor sets the first selection
            articleLinks.forEach {
                val text = it.text
                val indexOf = this.text.toString().indexOf(text)
                val endIndex = indexOf + text.length
                // Only the first occurrence of each token is checked. Example: with a token at 2
                // to 5, a selection starting at 3 becomes a cursor at 5, while one starting at 2
                // is left alone, which lets the delete handler's full-token selection survive.
                if (indexOf != -1 && (selStart > indexOf && selStart <= endIndex)) {
                    setSelection(endIndex)
                }
            }
        }
    }

    /**
     * Order matters for the delete handler's search; entries are removed there one at a time, or
     * all at once when the text becomes empty.
     */
    private val articleLinks: MutableList<ArticleLinkBeen> = mutableListOf()

    @ColorInt
    private var foregroundColor = 0xFFFF0000.toInt()

    @ColorInt
    private var bgColor = 0xFF888888.toInt()

    /**
     * Changes linkBeen.text to the wrapped form before storing it, and the record is added even
     * when there is no cursor, in which case nothing is inserted. Both inserts use the same
     * position, so the space ends up before the token: with rule "#", text "ab" and cursor 3, the
     * text gains " #ab#" at 3.
     */
    fun setLinkBeen(linkBeen : ArticleLinkBeen){
        val rule = linkBeen.rule
        val linkText = linkBeen.text
        if(TextUtils.isEmpty(linkText) || TextUtils.isEmpty(rule)) return
        val content = "$rule$linkText$rule"
        linkBeen.text = content
        articleLinks.add(linkBeen)
        val selectionStart = selectionStart
        val spannableStringBuilder = text
        if(selectionStart < 0) return
        spannableStringBuilder.insert(selectionStart,content)
        spannableStringBuilder.insert(selectionStart," ")
        setSelection(this.selectionStart)
    }

    private fun highlightLinks(weiEditText : WeiEditTextView,contentStr: String) {
        // With no records there is nothing to color; an empty text means every token is gone, so
        // the records are cleared.
        if(weiEditText.articleLinks.isEmpty()) return
        if(TextUtils.isEmpty(contentStr)){
            weiEditText.articleLinks.clear()
            return
        }
        val spannableString = weiEditText.text
        var start: Int
        var end: Int
        var index: Int
        weiEditText.articleLinks.forEach {
            val text = it.text
            LogUtils.e("content->${it.text}", "WeiEditTextView")
            start = contentStr.indexOf(text)
            end = contentStr.lastIndexOf(text)
            if(end < 0)
                return@forEach
            index = 0
            // The search start moves up one character at a time until it reaches the last
            // occurrence found by lastIndexOf, so each occurrence from the first to the last gets
            // a ForegroundColorSpan.
            while(true){
                val found = contentStr.indexOf(text, index)
                if (found != -1) {
                    spannableString.setSpan(ForegroundColorSpan(weiEditText.foregroundColor), found, text.length + found, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if(index == end)
                    return@forEach
                index ++
            }
        }
    }
}
