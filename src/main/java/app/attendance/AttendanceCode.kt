/*
 * Sealed base pairing a stored Long value with a subclass-supplied integer code.
 */
package app.attendance

sealed class AttendanceCode(val value: Long) {
    abstract fun getCode(): Int
}
