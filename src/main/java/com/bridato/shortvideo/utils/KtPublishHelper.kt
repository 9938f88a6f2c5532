/*
 * Rebuilds the mention highlighting in editable text. It first removes every existing
 * HighlightSpan, then marks each occurrence of each distinct mention string with a fresh span from
 * SpanEditText.createHighlightSpan.
 */
package com.bridato.shortvideo.utils

import android.text.Editable
import android.text.Spanned
import com.bridato.shortvideo.widget.edittext.SpanEditText
import com.bridato.shortvideo.widget.span.HighlightSpan

object KtPublishHelper {

    fun setHighlightSpan(mutableList: List<String>, editText: Editable) {
        val spans = editText.getSpans(0, editText.length, HighlightSpan::class.java)
        if (spans != null) {
            for (span in spans) {
                editText.removeSpan(span)
            }
        }

        for (mention in mutableList.distinct()) {
            var from = editText.indexOf(mention)
            while (from >= 0) {
                val to = from + mention.length
                editText.setSpan(
                    SpanEditText.createHighlightSpan(),
                    from,
                    to,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // The search resumes after the match, so matches never overlap: "aa" in "aaa" is
                // marked only at index 0.
                from = editText.indexOf(mention, from + mention.length)
            }
        }
    }
}
