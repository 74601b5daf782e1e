/*
 * Maps a code to one of three user types, ignoring case; fromCode returns null rather than a
 * fallback when no code matches.
 */
package uk.co.pelrevan.android.models

import androidx.annotation.Keep

@Keep
enum class UserType(val code: String) {
    EMPLOYEE("employee"),
    STUDENT("student"),
    PARENT("parent");

    companion object {
        fun fromCode(code: String): UserType? {
            for (type in values()) {
                if (type.code.equals(code, true)) return type
            }
            return null
        }
    }
}
