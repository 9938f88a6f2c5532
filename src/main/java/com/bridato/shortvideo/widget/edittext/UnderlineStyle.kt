package com.bridato.shortvideo.widget.edittext

/** The range of one underline in a [SpanEditText]'s text. */
data class UnderlineStyle(val start: Int, val end: Int) {
    companion object {
        /** Null for a range that underlines nothing (a detached span reports -1). */
        @JvmStatic
        fun create(start: Int, end: Int): UnderlineStyle? =
            if (start < 0 || end <= start) null else UnderlineStyle(start, end)
    }
}
