package validation

/**
 * Checks the text of sign-up and consent form fields: filled in, a well-formed email, the email
 * typed twice alike, and the password rules.
 */
interface Validator {
    fun isNotEmpty(text: String?): Boolean

    fun isValidEmail(text: String): Boolean

    fun isValidEmailConfirmed(first: String?, second: String?): Boolean

    fun isEqualNonEmpty(first: String?, second: String?): Boolean

    fun isFilled(text: String?): Boolean

    fun isFilledAndValid(text: String?): Boolean
}
