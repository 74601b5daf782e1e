/*
 * Formats people's names: it splits one name string into a User's forename and surname and joins
 * them back, builds teacher-style salutations and display names, and derives avatar keys. An
 * avatar key is either the image URI or the initials plus a colour from a fixed palette. joinName
 * and capitalize are the shared helpers, and getDisplayName sends employees through
 * formatSalutation. The class has no mutable state: the titles sit in the companion object, and
 * the palette is parsed once per instance.
 */
package app.format

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.UserType
import java.util.Locale

class UserNameFormatter : NameFormatter {

    /**
     * Returns "" when either part is null, even if the other is set. With initial, "John" and
     * "Smith" give "J. Smith", while a one-letter forename is kept as it is.
     */
    private fun joinName(
            forename: String?,
            surname: String?,
            initial: Boolean): String {

        val fullName = StringBuilder()

        if (forename != null && surname != null) {

            if (initial) {
                if (forename.length > 1) {
                    fullName.append(forename[0]).append('.')
                } else {
                    fullName.append(forename)
                }
            } else {
                fullName.append(forename)
            }

            if (!TextUtils.isEmpty(surname)) {
                if (fullName.isNotEmpty()) {
                    fullName.append(' ')
                }

                fullName.append(surname)
            }
        }

        return fullName.toString().trim { it <= ' ' }
    }

    /**
     * For example, " mRS. " becomes "Mrs" and "o'NEIL" becomes "O'neil", because the rest of the
     * word is lower-cased.
     */
    private fun capitalize(s: String): String {

        // Strips surrounding blanks and dots, then upper-cases only the first letter.
        val trimmed = s.trim().trim('.')

        return trimmed.lowercase().replaceFirstChar { it.uppercase() }
    }

    companion object {

        private val titles =
            listOf("Mr", "Mrs", "Ms", "Miss", "Mx", "Dr", "Prof")
        /**
         * Each title with a trailing dot, such as "Dr.", returned by getDottedTitles.
         */
        private val dottedTitles = titles.map { it + "." }

        fun getDottedTitles(): List<String> { return dottedTitles }
    }

    /**
     * The last word becomes the surname and the words before it the forename: "Anna Marie Lee"
     * gives "Anna Marie" and "Lee", and "Cher" gives "Cher" and "". An empty name, or one made
     * only of spaces, leaves the user unchanged.
     */
    override fun splitName(name: String, user: User) {

        if (!TextUtils.isEmpty(name)) {

            val space = Regex(" ")

            val parts = space.split(name, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (parts.size > 1) {

                val first = StringBuilder()

                for (i in 0..parts.size - 2) {

                    if (i > 0) {
                        first.append(' ')
                    }

                    first.append(parts[i])
                }

                user.forename = first.toString()
                user.surname = parts[parts.size - 1]

            } else if (parts.size == 1) {

                user.forename = parts[0]
                user.surname = ""
            }
        }
    }

    /**
     * With two or more words, a leading title (matched case-insensitively, dots ignored) gives
     * title plus last word, so "dr. jane SMITH" becomes "Dr Smith". Otherwise the result is "Mx"
     * plus the last word, so "Jane Smith" becomes "Mx Smith". A single word or none gives
     * "Teacher".
     */
    override fun formatSalutation(name: String): String {

        // Just in case 'name' has leading, trailing or double spaces.
        val words = name.split(" ").filter { w -> w.isNotEmpty() }

        val firstWord: String? = words.firstOrNull()

        val titleFound = titles.any { t -> firstWord?.trim('.')?.equals(t, true) == true }

        val isTeacher = words.size >= 2 && titleFound
        val isMx = words.size >= 2 && !titleFound

        return if (isTeacher) {

            val spokenTitle = capitalize(words.firstOrNull() ?: "Mx")
            val lastName = capitalize(words.lastOrNull() ?: "Teacher")

            "$spokenTitle $lastName"

        } else if (isMx) {

            val lastName = capitalize(words.lastOrNull() ?: "Teacher")

            "Mx $lastName"

        } else {
            "Teacher"
        }
    }

    override fun getFullName(user: User): String {

        var fullName = ""

        fullName = joinName(user.forename, user.surname, false)
        return fullName.trim { it <= ' ' }
    }

    /**
     * Removes every capital, dot and whitespace triple, so "J. R. Smith" becomes "Smith".
     */
    override fun removeInitials(name: String): String {

        val initials = Regex("[A-Z]\\.\\s")
        return initials.replace(name, "")
    }

    override fun getStudentFullName(inviteCode: InviteCodeValidation): String {

        var fullName = ""

        fullName = joinName(inviteCode.studentFirstName, inviteCode.studentLastName, false)
        return fullName.trim { it <= ' ' }
    }

    fun getAvatarKey(userAvatar: Uri, userForename: String, userSurname: String, colourCode: Int)
            : String {

        // A non-empty URI wins; otherwise the key is the initials, "_" and the colour as a signed
        // decimal int.
        return if (userAvatar != Uri.EMPTY) {
            userAvatar.toString()

        } else {
            getInitials(userForename, userSurname) + "_" + getAvatarColor(colourCode)
        }
    }

    /**
     * "jane" and "smith" give "JS", and an empty surname gives "J". Locale.US keeps upper-casing
     * free of locale-specific rules.
     */
    fun getInitials(forename: String, surname: String): String {

        return buildString {

            if (forename.isNotEmpty()) {
                append(forename.first())
            }

            if (surname.isNotEmpty()) {
                append(surname.first())
            }

        }.trim { it <= ' ' }.uppercase(Locale.US)
    }

    fun getAvatarColor(colourCode: Int): Int {

        // colourCode must be non-negative: 10 picks index 2 of 8, while -1 gives index -1 and
        // throws.
        return avatarColors[colourCode % avatarColors.size]
    }

    /**
     * Employees go through formatSalutation, so a null title with surname "Smith" yields
     * "Teacher". For others, "MR" and "jones" give "Mr Jones", and a null title gives just
     * "Jones".
     */
    fun getDisplayName(user: User): String {

        return if (user.reducedType == UserType.EMPLOYEE) {

            formatSalutation("${user.title.orEmpty()} ${user.surname.orEmpty()}")

        } else {

            val fn = StringBuilder()

            user.title?.let { fn.append(capitalize(it)) }

            val lastName = user.surname?.let { capitalize(it) }

            if (!TextUtils.isEmpty(lastName)) {

                if (fn.isNotEmpty()) {
                    fn.append(' ')
                }

                fn.append(lastName)
            }

            fn.toString().trim { it <= ' ' }
        }

    }

    /**
     * The order here fixes the mapping from colourCode, so reordering it changes every
     * initials-based avatar key.
     */
    private val avatarColors = arrayOf(
        "#37bc9b",
        "#3bafda",
        "#8cc152",
        "#967adc",
        "#aab2be",
        "#ec87c0",
        "#f3a100",
        "#fc6e51"
    ).map {
        Color.parseColor(it)
    }.toIntArray()
}
