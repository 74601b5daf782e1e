package app.validation

/**
 * Tells apart, before anything is sent, what was typed into the sign-in code field: a student's PIN
 * or a parent's invite code.
 */
interface InviteCodeRules {

    /** Could be a code at all: letters, digits and dashes only. */
    fun isCandidate(code: String): Boolean

    fun isPin(code: String): Boolean

    fun isInviteCode(code: String): Boolean
}
