package invitecode

/**
 * Checks an invite code locally before it is sent: whether it can be a code at all, and whether
 * this version of the app takes it.
 */
interface CodeValidator {

    fun isValid(code: String): Boolean

    fun isSupported(code: String): Boolean
}
