package app.format

import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * Formats people's names: splits a typed name onto a user, builds full names and salutations.
 */
interface NameFormatter {

    fun splitName(name: String, user: User)

    fun formatSalutation(name: String): String

    fun getFullName(user: User): String

    fun removeInitials(name: String): String

    fun getStudentFullName(inviteCode: InviteCodeValidation): String
}
