package invitecode

/**
 * A code is letters and digits, optionally in groups joined by dashes (e.g. "WARD-AMY-21"); every
 * such code is taken, the server decides whether it is known or expired.
 */
class DefaultCodeValidator : CodeValidator {

    override fun isValid(code: String): Boolean = CODE.matches(code)

    override fun isSupported(code: String): Boolean = true

    private companion object {
        val CODE = Regex("[A-Za-z0-9]+(-[A-Za-z0-9]+)*")
    }
}
