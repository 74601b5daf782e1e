/*
 * Compares strings with optional natural ordering, and treats null or blank strings as missing
 * when picking a fallback text.
 */
package app.format

import android.content.Context
import app.navigation4.StringIds

// With [naturalSort], runs of digits are compared by their numeric value; [signed] swaps the two numbers.
fun String.compareNatural(other: String, naturalSort: Boolean, signed: Boolean = false): Int = if (naturalSort) {
    when {
        this == other -> 0
        else -> {
            var thisPtr = 0
            var otherPtr = 0
            var thisTotal = 0
            var otherTotal = 0

            // Totals accumulate per differing segment and the loop stops as soon as they differ,
            // so the first mismatch decides the result.
            while (thisPtr < length || otherPtr < other.length) {
                if (thisTotal != otherTotal) break
                when {
                    // When one string runs out, the other's remaining length is added to its
                    // total: "ab" against "abcd" gives -2.
                    thisPtr < length && otherPtr >= other.length -> {
                        thisTotal += length - thisPtr
                        break
                    }
                    otherPtr < other.length && thisPtr >= length -> {
                        otherTotal += other.length - otherPtr
                        break
                    }
                    // Whole digit runs are read as numbers: "a2" against "a10" gives totals 2 and
                    // 10, so the result is -8, or 8 when signed.
                    this[thisPtr].isDigit() && other[otherPtr].isDigit() -> {
                        var thisNumberStr = ""
                        var otherNumberStr = ""
                        while (thisPtr < length && this[thisPtr].isDigit()) {
                            thisNumberStr += this[thisPtr++]
                        }
                        while (otherPtr < other.length && other[otherPtr].isDigit()) {
                            otherNumberStr += other[otherPtr++]
                        }
                        thisTotal += if (signed) otherNumberStr.toInt() else thisNumberStr.toInt()
                        otherTotal += if (signed) thisNumberStr.toInt() else otherNumberStr.toInt()
                    }
                    this[thisPtr] == other[otherPtr] -> {
                        thisPtr++
                        otherPtr++
                    }
                    else -> {
                        // Differing non-digit characters add their codes, so 'b' against 'd' gives
                        // -2.
                        thisTotal += this[thisPtr++].code
                        otherTotal += other[otherPtr++].code
                    }
                }
            }
            thisTotal - otherTotal
        }
    }
} else this.compareTo(other)

/**
 * Whitespace-only strings also take the default, so "  " orDefault "x" is "x".
 */
infix fun String?.orDefault(default: String): String = if (isNullOrBlank()) default else this

infix fun String?.orDefaultText(context: Context): String =
    if (isNullOrBlank()) context.getString(StringIds.defaultText) else this
