/*
 * An Android input filter for decimal amount fields, attached through addDecimalFilter alongside
 * any filters the field already has.
 */
package com.torvinor.waykitimes.util

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Refuses an edit that would leave more than [integers] digits before the point, more than
 * [decimals] after it, or a second point.
 */
class DecimalInputFilter(private val decimals: Int, private val integers: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Builds the text as it would read after the edit, e.g. "12.3" with "45" typed at the end
        // becomes "12.345".
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        val parts = result.split(".")
        if (parts.size > 2 || parts[0].length > integers || (parts.size == 2 && parts[1].length > decimals)) {
            // Returning the replaced span undoes the edit, so with integers 3 and decimals 2 the
            // "12.345" above is refused; null accepts the edit as typed.
            return dest.subSequence(dstart, dend)
        }
        return null
    }

    companion object {
        fun addDecimalFilter(editText: EditText, decimals: Int, integers: Int) {
            editText.filters = editText.filters + DecimalInputFilter(decimals, integers)
        }
    }
}
