/*
 * Provides the same Validator checks as a separate type: emptiness, email format via Android's
 * Patterns.EMAIL_ADDRESS, matching confirmation pairs, and basic or full acceptance by a
 * PasswordChecker. Every check answers false on null or empty text instead of throwing.
 */
package validation

import android.text.TextUtils
import android.util.Patterns
import app.format.PasswordChecker

class TextValidator : Validator {
    private val helper = PasswordChecker()

    override fun isNotEmpty(text: String?): Boolean {
        return !TextUtils.isEmpty(text)
    }

    override fun isValidEmail(text: String): Boolean {
        // Because of short-circuit evaluation, empty text is rejected before the regex runs.
        return this.isNotEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()
    }

    override fun isValidEmailConfirmed(first: String?, second: String?): Boolean {
        return first != null && first.isNotEmpty() &&
                second != null &&
                second.isNotEmpty() &&
                this.isValidEmail(first) &&
                first == second
    }

    override fun isEqualNonEmpty(first: String?, second: String?): Boolean {
        // A null on either side fails the emptiness checks before the equality test.
        return this.isNotEmpty(first) && this.isNotEmpty(second) && first == second
    }

    // Non-empty and accepted by the checker's basic rule
    override fun isFilled(text: String?): Boolean {
        return text != null && text.isNotEmpty() && this.helper.passesBasicCheck(text)
    }

    // Non-empty and accepted by the checker's full rule
    override fun isFilledAndValid(text: String?): Boolean {
        return text != null && text.isNotEmpty() && this.helper.passesFullCheck(text)
    }
}
