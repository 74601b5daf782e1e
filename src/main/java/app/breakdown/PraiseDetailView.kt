/*
 * Shows a single points-breakdown record in a themed detail layout. buildView inflates with a
 * theme-wrapped inflater, looks up every child view once and wires pull-to-refresh to a reload
 * listener on the fragment. showBreakdown is the data entry point: it fills the content and user
 * sections only when the state holds both a praise and a user, and it always syncs the refresh
 * spinner with state.isActive. Each setter formats one field and substitutes a fallback string
 * when the value is blank. The view fields are nullable lookups, so a field whose view is missing
 * is simply skipped.
 */
package app.breakdown

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.RequestCodes
import app.constants.ViewIds
import app.format.DateFormats
import app.format.UserNameFormatter
import app.kudos.PointsBreakdownDetailsView
import app.kudos.args.PraiseFragment
import app.praise.PointsBreakdownState
import kudos.listeners.ReloadPullToRefreshListener
import app.ui.messages.GlideImageLoader
import app.ui.messages.ImageDisplayer as ImageLoader
import text.StringUtils
import app.navigation4.AppIconRes
import res.ColorRes
import res.Styles
import ui.duration.setTextWithIconRes
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class PraiseDetailView(partial: PraiseFragment, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(partial, inflater, container), PointsBreakdownDetailsView {

    override lateinit var root : View
    private var swipeRefreshLayout : SwitchableSwipeRefreshLayout? = null

    private var scrollView: NestedScrollView? = null
    private var contentView: View? = null
    private var incidentView: TextView? = null
    private var descriptionView: TextView? = null
    private var dateView: TextView? = null
    private var staffNameView: TextView? = null
    private var locationView: TextView? = null
    private var pointsView: TextView? = null
    private var commentsView: TextView? = null
    private var userContainer: View? = null
    private var avatarView: ImageView? = null
    private var userNameView: TextView? = null

    /**
     * Returns without building when there is no activity host, leaving root uninitialized for
     * every later setter.
     */
    fun buildView() {
        val fragmentHost = (partial as PraiseFragment).activityHost ?: return
        // Wrapping the host context in detail_theme and cloning the inflater with it makes the
        // inflated layout take that theme instead of the host's.
        val themedFragmentHost = ContextThemeWrapper(fragmentHost.context, Styles.detail_theme)
        val inflater = layoutInflater.cloneInContext(themedFragmentHost)

        // Inflated against container only for layout params; attachToRoot is false, so root is not
        // added to it here.
        root = inflater.inflate(ErrorCodes.praise_detail, container, false)
        swipeRefreshLayout = root.findViewById(ViewIds.swipe_refresh_layout)
        swipeRefreshLayout?.setColorSchemeResources(ColorRes.refresh_color_primary, ColorRes.refresh_color_primary, ColorRes.refresh_color_secondary, ColorRes.refresh_color_tertiary)
        scrollView = root.findViewById(ViewIds.scroll_view)
        contentView = root.findViewById(ViewIds.content)
        incidentView = root.findViewById(ViewIds.incident)
        descriptionView = root.findViewById(ViewIds.description)
        dateView = root.findViewById(ViewIds.date)
        staffNameView = root.findViewById(ViewIds.staff_name)
        locationView = root.findViewById(ViewIds.location)
        pointsView = root.findViewById(ViewIds.points)
        commentsView = root.findViewById(ViewIds.comments)
        userContainer = root.findViewById(ViewIds.user_container)
        avatarView = root.findViewById(ViewIds.avatar)
        userNameView = root.findViewById(ViewIds.user_name)

        attachListeners(partial as PraiseFragment)
    }

    private fun attachListeners(fragment: PraiseFragment) {
        swipeRefreshLayout?.setOnRefreshListener(ReloadPullToRefreshListener(fragment))
    }

    /**
     * Both praise and user must be non-null. If either is missing, no field is touched and the
     * previous content stays on screen. The inner checks let each value be used as non-null inside
     * its block.
     */
    override fun showBreakdown(state: PointsBreakdownState) {
        val praise = state.studentPraise
        val user = state.user
        val hasUser = praise != null && user != null

        if (hasUser) {
            if (praise != null) {
                // hasUser is always true at this point, and nothing else in this class hides the
                // content, so once shown it stays visible.
                setContentVisible(hasUser)
                setIncidentState(praise.seriousIncident, praise.isPositive)
                setDescription(praise.description)
                setDateTime(praise.happenedOnMillis)
                setStaffMember(praise.staffMemberTitle, praise.staffMemberSurname)
                setLocation(praise.location)
                setPoints(praise.points)
                setComments(praise.comments)
            }

            if (user != null) {
                setUserVisible(hasUser)
                loadAvatar(user.avatar)
                setUserText(UserNameFormatter().getFullName(user))
            }
        }

        // Runs in every case, including when the data is incomplete, so the spinner always
        // reflects state.isActive.
        setRefreshing(state.isActive)
    }

    /**
     * Result codes go to the activity host and are dropped when there is none.
     */
    override fun showError(resultCode: String) {
        (partial as PraiseFragment).activityHost?.handleResultCode(resultCode)
    }

    private fun setContentVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        contentView?.visibility = visibility
    }

    /**
     * The label depends only on seriousness and the background only on positivity, so a serious
     * negative record shows the serious label on bg_negative.
     */
    private fun setIncidentState(isIncident: Boolean, isPositiveIncident: Boolean) {
        incidentView?.text = if (!isIncident) {
            root.context.getString(ItemIds.incident_label)
        } else {
            root.context.getString(ItemIds.serious_incident_label)
        }
        val drawable: Drawable? = if (isPositiveIncident) {
            AppCompatResources.getDrawable(root.context, MenuItemIds.bg_positive)
        } else {
            AppCompatResources.getDrawable(root.context, MenuItemIds.bg_negative)
        }
        incidentView?.background = drawable
    }

    private fun setUserVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        userContainer?.visibility = visibility
    }

    /**
     * A blank description is replaced by the description_missing string.
     */
    private fun setDescription(description: String?) {
        descriptionView?.text = if (!StringUtils.isBlank(description)) description
            else root.context.getString(ItemIds.description_missing)
    }

    private fun setDateTime(timestamp: Long) {
        // Formatted through the shared DateFormats instance and shown with the date icon, padded
        // by icon_padding pixels.
        val dateTime: CharSequence = DateFormats.formats.formatDateTime(timestamp)
        dateView?.let {
            it.setTextWithIconRes(dateTime, MenuItemIds.ic_date, root.context.resources.getDimensionPixelSize(RequestCodes.icon_padding))
        }
    }

    private fun setStaffMember(staffMemberTitle: String?, staffMemberSurname: String?) {
        // A temporary User is built only to reuse its surnameWithTitle formatting; it is not kept
        // or saved.
        val user = User()
        user.title = staffMemberTitle
        user.surname = staffMemberSurname
        val staff = user.surnameWithTitle
        staffNameView?.let {
            it.setTextWithIconRes(staff, MenuItemIds.ic_staff, root.context.resources.getDimensionPixelSize(RequestCodes.icon_padding))
        }
    }

    private fun setLocation(location: String?) {
        // Blank locations fall back to location_missing; the later ?: "" only satisfies the
        // nullable type.
        val formattedLocation = if (!StringUtils.isBlank(location)) location
            else root.context.getString(ItemIds.location_missing)
        locationView?.let {
            it.setTextWithIconRes(formattedLocation ?: "", MenuItemIds.ic_location, root.context.resources.getDimensionPixelSize(RequestCodes.icon_padding))
        }
    }

    private fun setPoints(points: Int) {
        // The integer is a format argument, so 5 points yields points_format filled with 5.
        pointsView?.text = root.context.getString(ItemIds.points_format, points)
    }

    private fun setComments(comments: String?) {
        // Null or blank comments show comments_missing; any other text is wrapped in
        // comments_format.
        commentsView?.text = if (comments == null || StringUtils.isBlank(comments)) {
            root.context.getString(ItemIds.comments_missing)
        } else {
            root.context.getString(ItemIds.comments_format, comments)
        }
    }

    private fun setUserText(text: String?) {
        userNameView?.text = text
    }

    /**
     * A null or empty URI sets the placeholder directly. Otherwise a new Glide-backed loader is
     * created for each call and loads the URI string, with the same placeholder.
     */
    private fun loadAvatar(uri: Uri?) {
        val uriAsString = uri?.toString() ?: ""
        if (uriAsString.isNotEmpty()) {
            avatarView?.let {
                avatarView ->
                val imageLoader: ImageLoader = GlideImageLoader(root.context)
                imageLoader.displayImage(uriAsString, AppIconRes.avatar_placeholder, avatarView, true)
            }
        } else {
            avatarView?.setImageResource(AppIconRes.avatar_placeholder)
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

}
