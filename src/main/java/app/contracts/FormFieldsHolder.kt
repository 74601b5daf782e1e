package app.contracts

import android.os.Bundle
import android.widget.EditText
import app.base.ContentViewProvider
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * The personal details form (app.invite.ui.ProfileEditView) as its fragment, presenter, options
 * menu and field listeners use it: it binds the profile, saves the edited fields, and shows the
 * progress and the result of a save.
 */
interface FormFieldsHolder : ContentViewProvider {

    var titleInput: EditText?

    var confirmPasswordInput: EditText?

    fun bindViews()

    /** Fills the form from the profile; isOnline is whether edits can be sent. */
    fun bindProfile(profile: Profile?, privateInfo: SchoolPrivateInfo?, isOnline: Boolean)

    /** Checks the edited fields and sends the changes through the view model. */
    fun saveProfile()

    fun setProgressVisible(visible: Boolean)

    fun showUpdateSuccess()

    /** Shows the failure of a save by its result code. */
    fun onUpdateResult(resultCode: String)

    /** A result handed back to the form, e.g. the title picked in the title sheet. */
    fun onReceiveResult(data: Bundle)

    fun onCancel()

    fun isSsoManaged(profile: Profile, info: SchoolPrivateInfo?): Boolean
}
