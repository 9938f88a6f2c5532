/*
 * Keeps underline and highlight spans in an editable text field in step with selection commands
 * and typing. Underline requests go through underline, which checks the range and orders its ends
 * before underlineInternal adds, splits or merges UnderlineSpan ranges. onTextChanged runs after
 * each edit: it drops underlines that shrank to nothing, strips every other character style except
 * highlights, and cuts splittable highlights around newly typed text. revoke moves spans from one
 * stack to the other as position records, and antiRevoke replays a record through underline.
 * Pastes are turned into plain-text pastes, and selection changes are forwarded to the optional
 * callback.
 */
package com.bridato.shortvideo.widget.edittext

import android.content.Context
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import com.blankj.utilcode.util.ColorUtils
import c.g.a.c.y1
import com.bridato.shortvideo.R
import app.support.AppConfig
import com.bridato.shortvideo.widget.span.HighlightSpan
import com.hjq.widget.shape.view.ShapeEditText
import java.util.Stack

class SpanEditText(context: Context, attrs: AttributeSet?) : ShapeEditText(context, attrs) {

    /**
     * Holds span objects that are still attached to the text; revoke reads their current range
     * from the editable when it pops them.
     */
    private val revokeSpanStack = Stack<CharacterStyle>()
    /**
     * Holds records of removed spans with the start, end and flags captured at removal, since a
     * detached span no longer has a position in the text.
     */
    private val antiRevokeSpanStack = Stack<DraftSpanBean>()

    var callback: Callback? = null

    /**
     * Returns false for an empty or out-of-range selection; a backwards range such as 7..3 is
     * passed on as 3..7.
     */
    fun underline(start: Int, end: Int): Boolean {
        val textLength = text?.length ?: 0
        if (start < 0 || end > textLength) return false
        if (start == end) return false
        return if (start < end) underlineInternal(start, end) else underlineInternal(end, start)
    }

    fun underlineSelection(): Boolean {
        return underline(selectionStart, selectionEnd)
    }

    /**
     * Works as a toggle. With no underline in range it adds one; otherwise each overlapping span
     * is split, replaced or merged, and the result only reflects the last span handled. For
     * example, an underline at 2..10 with selection 4..6 becomes 2..4 and 6..10 and returns false,
     * while 2..5 with selection 4..8 becomes 2..8 and returns true.
     */
    private fun underlineInternal(start: Int, end: Int): Boolean {
        val editable = text ?: return false
        val targetSpans = editable.getSpans(start, end, UnderlineSpan::class.java)
        //选中范围无跟下划线重合
        if (targetSpans.isEmpty()) {
            editable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return true
        }
        //取消下划线
        var cancel = false
        for (span in targetSpans) {
            val spanStart = editable.getSpanStart(span)
            val spanEnd = editable.getSpanEnd(span)
            if (start >= spanStart && end <= spanEnd) {
                // The left piece excludes its end and the right piece excludes its start, so
                // typing at either edge of the cleared gap does not spread the underline back into
                // it.
                editable.setSpan(UnderlineSpan(), spanStart, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                editable.setSpan(UnderlineSpan(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                editable.removeSpan(span)
                cancel = false
            } else {
                if (start < spanStart && end > spanEnd) {
                    editable.removeSpan(span)
                    editable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                } else {
                    // A partial overlap grows into the union of both ranges; the new span is added
                    // before the old one is removed.
                    editable.setSpan(UnderlineSpan(), start.coerceAtMost(spanStart), end.coerceAtLeast(spanEnd), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    editable.removeSpan(span)
                }
                cancel = true
            }
        }
        return cancel
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        callback?.onSelectionChanged(selStart, selEnd)
    }

    /**
     * Spans for which UnderlineStyle.create returns null are skipped, so the list can be shorter
     * than the number of spans.
     */
    fun getUnderlineStyles(): List<UnderlineStyle> {
        val array = mutableListOf<UnderlineStyle>()
        val editable = text ?: return array
        val textLength = editable.length
        val spans = editable.getSpans(0, textLength, UnderlineSpan::class.java)
        for (span in spans) {
            val style = UnderlineStyle.create(editable.getSpanStart(span), editable.getSpanEnd(span))
            style?.let {
                array.add(it)
            }
        }
        return array
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Deleting text can collapse an underline to zero length; such spans are removed so they
        // cannot grow again when text is typed at that spot.
        if (lengthBefore > 0) {
            val editable = getText()
            editable?.let {
                val underlines = it.getSpans(start, start + lengthBefore, UnderlineSpan::class.java)
                for (underline in underlines) {
                    val spanStart = it.getSpanStart(underline)
                    val spanEnd = it.getSpanEnd(underline)
                    if (spanStart == spanEnd) {
                        it.removeSpan(underline)
                    }
                }
            }
        }
        if (lengthAfter > 0) {
            val editable = getText()
            editable?.let {
                //处理新增的文本
                val spans = it.getSpans(0, it.length, CharacterStyle::class.java)
                // Runs over the whole text, not just the inserted range, so any other
                // CharacterStyle that came in with input is dropped.
                for (span in spans) {
                    if (span is UnderlineSpan || span is HighlightSpan) continue
                    it.removeSpan(span)
                }
                val targetHighlights = it.getSpans(start, start + lengthAfter, HighlightSpan::class.java)
                for (highlight in targetHighlights) {
                    // Example: a highlight on 0..10 with 3 characters typed at 4 is 0..13 after
                    // the insert; it is cut to 0..4 and a new span covers 7..13, leaving the typed
                    // text unhighlighted.
                    if (highlight.isSplittable) {
                        val spanStart = it.getSpanStart(highlight)
                        val spanEnd = it.getSpanEnd(highlight)
                        it.removeSpan(highlight)
                        if (spanStart < start) {
                            it.setSpan(highlight, spanStart, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if (start + lengthAfter < spanEnd) {
                            // A fresh span is needed because setting the same object again would
                            // move it instead of adding a second range.
                            it.setSpan(createHighlightSpan(), start + lengthAfter, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when one underline span covers the whole range; a range spread over two adjacent
     * spans gives false.
     */
    fun isAllUnderlineSpan(start: Int, end: Int): Boolean {
        if (start == end) return false
        var selectionStart = start
        var selectionEnd = end
        if (selectionStart >= selectionEnd) {
            var tmp = selectionStart
            selectionStart = selectionEnd
            selectionEnd = tmp
        }
        text?.let { editable ->
            val spans = editable.getSpans(selectionStart, selectionEnd, UnderlineSpan::class.java)
            return spans.any {
                selectionStart >= editable.getSpanStart(it) && selectionEnd <= editable.getSpanEnd(it)
            }
        }
        return false
    }

    /**
     * The popped span is removed from the text, and its range and flags are saved so antiRevoke
     * can use them.
     */
    fun revoke() {
        if (revokeSpanStack.isEmpty()) return
        text?.let {
            val span = revokeSpanStack.pop()
            val start = it.getSpanStart(span)
            val end = it.getSpanEnd(span)
            val flags = it.getSpanFlags(span)
            it.removeSpan(span)
            antiRevokeSpanStack.add(DraftSpanBean(span, start, end, flags))
            if (AppConfig.isDebugMode()) {
                y1.l(TAG, "start:$start,end:$end")
            }
        }
    }

    fun antiRevoke() {
        if (antiRevokeSpanStack.isEmpty()) return
        text?.let { editable ->
            val span = antiRevokeSpanStack.pop()
            if (AppConfig.isDebugMode()) {
                y1.l(TAG, "antiRevoke:$span")
            }
            // The record is replayed through the underline toggle, so the result depends on what
            // is underlined at that range now.
            if (span.isUnderline) {
                underline(span.start, span.end)
            }
        }
    }

    fun logStack() {
        y1.l(TAG, "打印撤销栈:共${revokeSpanStack.size}个")
        for (span in revokeSpanStack) {
            y1.l(TAG, "underlying:${span.underlying},start:${text?.getSpanStart(span)},end:${text?.getSpanEnd(span)}")
        }
        y1.l(TAG, "撤销栈打印结束")
        y1.l(TAG, "打印反撤销栈:共${antiRevokeSpanStack.size}个")
        for (record in antiRevokeSpanStack) {
            y1.l(TAG, record.toString())
        }
        y1.l(TAG, "反撤销栈打印结束")
    }

    /**
     * 粘贴时按纯文本粘贴，去掉特殊span
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        return super.onTextContextMenuItem(
                when (id) {
                    android.R.id.paste -> {
                        android.R.id.pasteAsPlainText
                    }
                    else -> id
                }
        )
    }

    companion object {
        const val TAG = "SpanEditText"
        fun createHighlightSpan() = HighlightSpan(ColorUtils.getColor(R.color.color_fd4b4d), true)
    }

    /**
     * The default body lets an implementer leave the method empty.
     */
    interface Callback {
        fun onSelectionChanged(start: Int, end: Int) {}
    }
}
