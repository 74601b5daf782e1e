package app.format

/**
 * The app's password rules: at least [MIN_LENGTH] characters, letters and digits both present, and
 * no whitespace.
 */
class PasswordChecker {

    fun isLongEnough(password: String): Boolean = password.length >= MIN_LENGTH

    fun isComplexEnough(password: String): Boolean =
        password.any { it.isLetter() } && password.any { it.isDigit() }

    fun isAllowed(password: String): Boolean = password.none { it.isWhitespace() }

    /**
     * All of the rules.
     */
    fun isValid(password: String): Boolean =
        isLongEnough(password) && isComplexEnough(password) && isAllowed(password)

    /**
     * The length rule, checked first when a form field is validated.
     */
    fun passesFullCheck(text: String): Boolean = isLongEnough(text)

    /**
     * The complexity rule, checked once the length passes.
     */
    fun passesBasicCheck(text: String): Boolean = isComplexEnough(text)

    companion object {
        const val MIN_LENGTH = 8
    }
}
