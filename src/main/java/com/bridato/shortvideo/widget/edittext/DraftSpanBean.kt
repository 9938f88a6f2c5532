package com.bridato.shortvideo.widget.edittext

import android.text.style.CharacterStyle
import android.text.style.UnderlineSpan

/** A span removed by [SpanEditText.revoke], with the range and flags it had, kept for antiRevoke. */
data class DraftSpanBean(val span: CharacterStyle, val start: Int, val end: Int, val flags: Int) {
    val isUnderline: Boolean
        get() = span is UnderlineSpan
}
