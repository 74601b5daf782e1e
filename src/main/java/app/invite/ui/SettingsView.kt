package app.invite.ui

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.base.BaseScreen
import app.settings.listeners.AlertDefaultClickListener
import app.settings.listeners.CalendarSyncClickListener
import app.settings.listeners.NotificationSettingsClickListener
import app.settings.listeners.PersonalDetailsClickListener
import app.settings.listeners.PersonalizationNavigationClickListener
import app.settings.listeners.StudentManagementClickListener
import app.settings.listeners.StudentParentCodeClickListener
import app.settings.listeners.SupportClickListener
import app.ui.messages.GlideImageLoader
import contracts.ActionView
import settings.NameFormFragment
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType

/**
 * The settings hub's view: the signed-in user's avatar, first name (saved from the keyboard's done
 * action) and school, with a progress bar while the profile loads or saves and a message when it
 * fails, a row per settings section, which opens it through the fragment's navigator, and the log-out row.
 */
class SettingsView(
    private val fragment: NameFormFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(fragment, inflater, container), ActionView {

    override lateinit var root: View
    private var avatarView: ImageView? = null
    private var nameText: EditText? = null
    private var schoolText: TextView? = null
    private var progressView: View? = null
    private var statusText: TextView? = null

    fun inflateViews() {
        root = layoutInflater.inflate(R.layout.settings_list, container, false)
        avatarView = root.findViewById(R.id.settingsAvatar)
        nameText = root.findViewById(R.id.settingsName)
        schoolText = root.findViewById(R.id.settingsSchool)
        progressView = root.findViewById(R.id.settingsProgress)
        statusText = root.findViewById(R.id.settingsStatus)
        root.findViewById<View>(R.id.settingsPersonalDetails).setOnClickListener(PersonalDetailsClickListener(fragment))
        root.findViewById<View>(R.id.settingsNotifications).setOnClickListener(NotificationSettingsClickListener(fragment))
        root.findViewById<View>(R.id.settingsPersonalization).setOnClickListener(PersonalizationNavigationClickListener(fragment))
        root.findViewById<View>(R.id.settingsCalendarSync).setOnClickListener(CalendarSyncClickListener(fragment))
        root.findViewById<View>(R.id.settingsStudentManagement).setOnClickListener(StudentManagementClickListener(fragment))
        root.findViewById<View>(R.id.settingsParentCode).setOnClickListener(StudentParentCodeClickListener(fragment))
        root.findViewById<View>(R.id.settingsSupport).setOnClickListener(SupportClickListener(fragment))
        root.findViewById<View>(R.id.settingsLogOut).setOnClickListener(AlertDefaultClickListener(fragment))
        nameText?.setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveName(field.text.toString().trim())
                true
            } else {
                false
            }
        }
    }

    /** An empty name, or one unchanged, is not sent. */
    private fun saveName(name: String) {
        val profile = fragment.presenter.getProfile() ?: return
        if (name.isEmpty() || name == profile.userForename) return
        fragment.viewModel.updateProfileName(profile.id, name)
    }

    override fun getNameEditText(): View? = nameText

    override fun showProfile(
        profile: Profile?,
        schoolPrivateInfo: SchoolPrivateInfo?,
        researchCtaVisible: Boolean,
        updating: Boolean,
        failed: Boolean,
        skipAnimation: Boolean
    ) {
        progressView?.visibility = if (updating) View.VISIBLE else View.GONE
        statusText?.visibility = if (failed) View.VISIBLE else View.GONE
        if (profile == null) return
        // The parent code is a student's: the code her parent links her with.
        root.findViewById<View>(R.id.settingsParentCode).visibility =
            if (profile.reducedUserType == UserType.STUDENT) View.VISIBLE else View.GONE
        // The field keeps what the user is typing; a field still empty (it may take the focus as the
        // screen opens) shows the profile's name.
        if (nameText?.hasFocus() != true || nameText?.text.isNullOrEmpty()) {
            nameText?.setText(profile.userForename)
        }
        schoolText?.text = profile.schoolName
        avatarView?.let { avatar ->
            val url = profile.userAvatarImageUrl
            if (url.isNullOrEmpty()) {
                avatar.setImageResource(R.drawable.avatar_placeholder)
            } else {
                GlideImageLoader(avatar.context).displayImage(url, R.drawable.avatar_placeholder, avatar, true, null)
            }
        }
    }

    override fun uploadAvatar(imageUri: Uri) {
        fragment.presenter.setAvatarUri(imageUri)
        val profile = fragment.presenter.getProfile() ?: return
        fragment.viewModel.updateProfileAvatar(profile.id, imageUri)
    }

    /** Uri.EMPTY asks the server to clear the avatar. */
    override fun removeAvatar() {
        val profile = fragment.presenter.getProfile() ?: return
        fragment.viewModel.updateProfileAvatar(profile.id, Uri.EMPTY)
    }

    /**
     * The camera writes into a new file under the attachment storage's "camera" folder; the
     * fragment uploads it when the capture returns (request 2004), finding it by the name kept as
     * the presenter's label.
     */
    override fun takePhoto() {
        val storage = fragment.background?.syncScheduler ?: return
        val name = "avatar_" + System.currentTimeMillis() + ".jpg"
        val file = storage.directory("camera").createFile(name)
        fragment.presenter.setLabel(name)
        val uri = FileProvider.getUriForFile(root.context, "uk.co.pelrevan.android.fileprovider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        (fragment as Fragment).startActivityForResult(intent, 2004)
    }
}
