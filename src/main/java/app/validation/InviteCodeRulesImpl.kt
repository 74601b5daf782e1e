package app.validation

import invitecode.DefaultCodeValidator

/**
 * A PIN is digits only; an invite code is letters and digits in groups joined by dashes (as the
 * invite-code step checks it, e.g. "WARD-AMY-21"). A candidate with stray dashes is neither.
 */
class InviteCodeRulesImpl : InviteCodeRules {

    private val inviteCodes = DefaultCodeValidator()

    override fun isCandidate(code: String): Boolean = CANDIDATE.matches(code)

    override fun isPin(code: String): Boolean = PIN.matches(code)

    override fun isInviteCode(code: String): Boolean = inviteCodes.isValid(code)

    private companion object {
        val CANDIDATE = Regex("[A-Za-z0-9-]+")
        val PIN = Regex("[0-9]+")
    }
}
