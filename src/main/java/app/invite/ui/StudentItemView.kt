/*
 * Shows one student's profile details (avatar, name, last activity, email and recovery PIN) inside
 * a layout with a swipe-refresh container. onViewCreated inflates the layout, starts a slow
 * endless spin on the loading image, puts icons on the detail rows, and wires the dismiss and
 * recovery PIN rows to listeners built from the fragment. showStudent then fills every field from
 * a StudentManagementItem, choosing a remote avatar or an initials avatar and using a
 * not-available text for missing values. When the item is null it blanks every field instead. The
 * protected setters and avatar helpers can be used by subclasses of this open class.
 */
package app.invite.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import app.base.BaseScreen
import app.format.DateFormats
import app.format.UserNameFormatter
import app.settings.listeners.ChildCalendarSyncClickListener
import app.settings.listeners.RecoveryPinCopyClickListener
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.messages.GlideImageLoader
import app.ui.messages.ImageDisplayer
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import app.navigation4.ColorRes
import coreres.CommonIds
import coreres.CommonStrings
import app.navigation4.DimenRes
import inviteres.DrawableRes
import inviteres.IdRes
import inviteres.LayoutRes
import app.navigation4.StringIds
import contracts.ProfileViewContract as StudentView
import settings.ChildCalendarSyncFragment
import java.util.Locale
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

open class StudentItemView(
    partial: ChildCalendarSyncFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), StudentView {
    override lateinit var root: View

    private var scrollView: NestedScrollView? = null
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
    private var avatarImage: ImageView? = null
    private var loadingImage: ImageView? = null
    private var nameText: TextView? = null
    private var dismissButton: TextView? = null
    private var lastActivityText: TextView? = null
    private var emailText: TextView? = null
    private var recoveryPinText: TextView? = null

    private fun bindActions(fragment: ChildCalendarSyncFragment) {
        dismissButton?.setOnClickListener(ChildCalendarSyncClickListener(fragment))
        recoveryPinText?.setOnClickListener(RecoveryPinCopyClickListener(fragment))
    }

    override fun showStudent(studentManagementItem: StudentManagementItem?, colorIndex: Int, showAdditionalInfo: Boolean) {
        // Nothing is updated unless the fragment is added to its activity.
        if (!(partial as ChildCalendarSyncFragment).isAdded) return
        if (studentManagementItem != null) {
            // The avatar is converted to a string; a non-empty one is loaded as an image, while an
            // empty one gives the initials avatar directly.
            val avatarUri = studentManagementItem.avatar.toString()
            if (!TextUtils.isEmpty(avatarUri)) {
                loadAvatar(avatarUri, studentManagementItem.forename, studentManagementItem.surname, colorIndex)
            } else {
                showInitialsAvatar(studentManagementItem.forename, studentManagementItem.surname, colorIndex)
            }
            // A temporary User carries only forename and surname, so the shared formatter can
            // build the full name from them.
            val user = User()
            user.forename = studentManagementItem.forename
            user.surname = studentManagementItem.surname
            setName(UserNameFormatter().getFullName(user))
            val lastActivity = studentManagementItem.lastActivityMillis
            // A time above zero becomes a relative time string lowercased with the UK locale; zero
            // or a negative value shows the not-available text. Either result is then placed into
            // the last activity format string.
            val lastActivityDate = if (lastActivity > 0) DateFormats.getRelativeTimeString(root.context, lastActivity).lowercase(
                Locale.UK
            ) else root.context.getString(CommonStrings.not_available)
            setLastActivity(root.context.getString(StringIds.last_activity_format, lastActivityDate))
            setEmail(if (studentManagementItem.email.isNotEmpty()) studentManagementItem.email else root.context.getString(CommonStrings.not_available))
            // A null recovery PIN falls back to the not-available text, and the formatted string
            // is parsed as HTML in legacy mode, so markup in the format resource renders as styled
            // text.
            setRecoveryPin(HtmlCompat.fromHtml(root.context.getString(StringIds.recovery_pin_format, studentManagementItem.recoveryPin ?: root.context.getString(
                CommonStrings.not_available)), HtmlCompat.FROM_HTML_MODE_LEGACY))
        } else {
            // A null item clears every field, and colour index -1 makes showInitialsAvatar fall
            // back to the primary colour.
            showInitialsAvatar("", "", -1)
            setName("")
            setLastActivity("")
            setEmail("")
            setRecoveryPin("")
        }
    }

    override fun onViewCreated() {
        val fragment = partial as ChildCalendarSyncFragment
        if (fragment.hostCallbacks == null) return
        root = layoutInflater.inflate(LayoutRes.student_item, container, false)
        scrollView = root.findViewById<View>(IdRes.scroll_view) as? NestedScrollView
        refreshLayout = root.findViewById<View>(CommonIds.swipe_refresh_layout) as SwitchableSwipeRefreshLayout?
        refreshLayout?.setColorSchemeResources(ColorRes.primary, ColorRes.primary, ColorRes.accent, ColorRes.primary_dark)
        refreshLayout?.setSwitchedOn(false)
        avatarImage = root.findViewById<View>(IdRes.avatar_image) as ImageView?
        loadingImage = root.findViewById<View>(IdRes.loading_image) as ImageView?
        val rotateAnimation: Animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 30000
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        loadingImage?.startAnimation(rotateAnimation)
        nameText = root.findViewById<View>(IdRes.name_text) as TextView?
        dismissButton = root.findViewById<View>(IdRes.dismiss_button) as TextView?
        dismissButton?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(root.context, DrawableRes.ic_dismiss), null, null, null)
        lastActivityText = root.findViewById<View>(IdRes.last_activity_text) as TextView?
        lastActivityText?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(root.context, DrawableRes.ic_last_activity), null, null, null)
        emailText = root.findViewById<View>(IdRes.email_text) as TextView?
        emailText?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(root.context, DrawableRes.ic_email), null, null, null)
        recoveryPinText = root.findViewById<View>(IdRes.recovery_pin_text) as TextView?
        recoveryPinText?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(root.context, DrawableRes.ic_recovery_pin), null, null, null)
        bindActions(fragment)
    }

    protected fun setEmail(charSequence: CharSequence) {
        emailText?.text = charSequence
    }

    protected fun setRecoveryPin(charSequence: CharSequence) {
        recoveryPinText?.text = charSequence
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Only the refresh indicator changes; no view is hidden or shown.
        refreshLayout?.isRefreshing = refreshing
    }

    protected fun loadAvatar(avatarUriText: String, forename: String, surname: String, colorIndex: Int) {
        // Returns when the avatar view is missing. An initials label is built and set on the view
        // immediately, and the same label is then handed to the image loader along with the avatar
        // uri.
        val builder: ImageView = avatarImage ?: return
        val formatter = UserNameFormatter()
        val string = formatter.getInitials(forename, surname)
        val dimensionPixelSize = root.context.resources.getDimensionPixelSize(DimenRes.avatar_text_size)
        val priorLabelWidth = OvalShapeProvider()
        val avatarColor = formatter.getAvatarColor(colorIndex)
        val dimen = root.context.resources.getDimensionPixelSize(DimenRes.avatar_size)
        val priorLabelHeight = root.context.resources.getDimensionPixelSize(DimenRes.avatar_size)
        // Width and height both come from avatar_size, so the label is square; it is drawn with an
        // OvalShapeProvider shape, the formatter's colour for colorIndex, and the initials at
        // avatar_text_size.
        val priorLabel = LabelDrawable(
            text = string,
            textSize = dimensionPixelSize,
            drawableShape = priorLabelWidth,
            backgroundColor = avatarColor,
            width = dimen,
            height = priorLabelHeight
        )
        builder.setImageDrawable(priorLabel)
        val imageLoader = GlideImageLoader(root.context)
        imageLoader.displayImage(avatarUriText, priorLabel, builder, true, null)
    }

    protected fun showInitialsAvatar(forename: String, surname: String, colorIndex: Int) {
        val avatarView = avatarImage ?: return
        val formatter = UserNameFormatter()
        // A colour index of zero or more picks a formatter colour; a negative index, such as the
        // -1 the null-item path passes, falls back to the primary colour resource.
        val avatarColor = if (colorIndex >= 0) formatter.getAvatarColor(colorIndex) else ContextCompat.getColor(
            root.context, ColorRes.primary)
        val initials = formatter.getInitials(forename, surname)
        val textSize = root.context.resources.getDimensionPixelSize(DimenRes.avatar_text_size)
        val labelWidth = OvalShapeProvider()
        val size = root.context.resources.getDimensionPixelSize(DimenRes.avatar_size)
        val labelHeight = root.context.resources.getDimensionPixelSize(DimenRes.avatar_size)
        val drawable = LabelDrawable(
            text = initials,
            textSize = textSize,
            drawableShape = labelWidth,
            backgroundColor = avatarColor,
            width = size,
            height = labelHeight
        )
        // The label is set on the view before the image loader is called with it, in the same
        // order as loadAvatar.
        avatarView.setImageDrawable(drawable)
        GlideImageLoader(root.context).displayImage("", drawable, avatarView, true, null)
    }

    protected fun setLastActivity(charSequence: CharSequence) {
        lastActivityText?.text = charSequence
    }

    protected fun setName(charSequence: CharSequence) {
        nameText?.text = charSequence
    }
}
