/*
 * Builds a User from the stored profile, then returns a copy whose name is replaced by the text
 * typed in the field when that text differs from the formatted full name. Returns null when no
 * profile is held.
 */
package nameinput

import app.format.NameFormatter
import app.format.UserNameFormatter
import formfragments.NameFormFragment
import uk.co.pelrevan.android.db.entities.User

class ProfileUserBuilder(private val fragment: NameFormFragment) : UserProvider {

    private val nameStore: NameFormatter = UserNameFormatter()

    override fun getUser(): User? {
        fragment.let {
            val profile = it.getProfileHolder().profile ?: return null
            val user = User().apply { consume(profile) }
            val duplicateUser: User = user.copy()
            val editText = it.getActionView()?.editText
            val displayedName = editText?.text.toString().trim { c -> c <= ' ' }
            // When the trimmed field text equals the formatted name, the copy is returned with the
            // profile's name untouched.
            if (displayedName != nameStore.getFullName(user)) {
                nameStore.splitName(displayedName, duplicateUser)
            }
            return duplicateUser
        }
    }
}
