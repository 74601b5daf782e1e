/*
 * Binds one participant row from a KudosParticipantModel: bindUser fills the avatar, full name,
 * role, action and earned points. Each text is wrapped in its own format resource. Both avatar
 * paths first build an oval LabelDrawable with the user's initials, so the view shows that
 * placeholder whether or not an image URI exists. The views are looked up once in property
 * initializers, so the layout must contain every referenced id or the casts fail when the holder
 * is built.
 */
package app.points

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.constants.ItemIds
import app.constants.SettingIds
import app.constants.ViewIds
import app.format.UserNameFormatter
import app.kudos.items.KudosParticipantModel
import app.navigation4.DimenRes
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

open class FooterViewHolder(itemView: View) : ItemViewHolder(itemView) {
    private val avatarView = itemView.findViewById<View>(ViewIds.avatar) as ImageView
    private val nameView = itemView.findViewById<View>(ViewIds.name) as TextView
    private val roleView = itemView.findViewById<View>(ViewIds.role) as TextView
    private val actionView = itemView.findViewById<View>(ViewIds.action) as TextView
    private val pointsView = itemView.findViewById<View>(ViewIds.points) as TextView
    private val nameFormatter = UserNameFormatter()
    /**
     * Any item that is not a KudosParticipantModel, null included, makes this cast throw.
     */
    override fun bind(item: Any?, position: Int, itemClickListener: ChoiceMode?) {
        bindUser(item as KudosParticipantModel, position, itemClickListener)
    }

    open fun bindUser(item: KudosParticipantModel, position: Int, itemClickListener: ChoiceMode?) {
        val avatar = item.getUserAvatarUri().toString()
        val forename = item.getUserForename()
        val surname = item.getUserSurname()
        // An empty avatar string goes to the initials-only path.
        if (!TextUtils.isEmpty(avatar)) {
            loadAvatar(avatar, forename, surname)
        } else {
            showDefaultAvatar(forename, surname)
        }
        setName(forename, surname)
        setRole(item.getRole())
        setAction(item.getAction())
        setPoints(item.getPoints())
    }

    /**
     * The action text is inserted into the actionFormat resource, not shown raw.
     */
    protected open fun setAction(action: CharSequence) {
        actionView.text = itemView.resources.getString(ItemIds.actionFormat, action)
    }

    /**
     * A temporary User carries the two names so nameFormatter can build the full name.
     */
    protected open fun setName(forename: CharSequence, surname: CharSequence) {
        val user = User()
        user.forename = forename.toString()
        user.surname = surname.toString()
        val name = nameFormatter.getFullName(user)
        nameView.text = name
    }

    /**
     * Zero shows the noPoints string. Any other value picks the plural form and fills in the
     * number; for example, 4 gives the plural string with 4, and that result is then placed inside
     * pointsFormat.
     */
    protected open fun setPoints(points: Int) {
        val earnedPoints: String
        earnedPoints = if (points == 0) {
            itemView.context.getString(ItemIds.noPoints)
        } else {
            itemView.context.resources.getQuantityString(SettingIds.points, points, points)
        }
        pointsView.text = itemView.resources.getString(ItemIds.pointsFormat, earnedPoints)
    }

    /**
     * The role is inserted into the roleFormat resource.
     */
    protected open fun setRole(role: CharSequence) {
        roleView.text = itemView.resources.getString(ItemIds.roleFormat, role)
    }

    /**
     * Builds the initials placeholder at avatarSize by avatarSize with avatarTextSize text. It is
     * set on the view before loading, so a recycled row does not keep the previous user's image
     * while the load runs, and the same drawable is passed to the loader.
     */
    protected open fun loadAvatar(avatar: String, forename: String, surname: String) {
        val view = avatarView
        val nameformatter = UserNameFormatter()
        val initials = nameformatter.getInitials(forename, surname)
        val timeSizePx = itemView.context.resources.getDimensionPixelSize(
            DimenRes.avatarTextSize
        )
        val shape = OvalShapeProvider()
        // The fixed argument 0 means the background colour does not depend on the user here.
        val colour = nameformatter.getAvatarColor(0)
        val width = itemView.context.resources.getDimensionPixelSize(
            DimenRes.avatarSize
        )
        val height = itemView.context.resources.getDimensionPixelSize(
            DimenRes.avatarSize
        )
        val defaultAvatar = LabelDrawable(
            initials,
            textSize = timeSizePx,
            drawableShape = shape,
            backgroundColor = colour,
            width = width,
            height = height
        )
        view.setImageDrawable(defaultAvatar)
        GlideImageLoader(itemView.context).displayImage(avatar, defaultAvatar, view, true, null)
    }

    /**
     * Builds the same initials placeholder as loadAvatar, for rows with no avatar URI.
     */
    protected open fun showDefaultAvatar(forename: String, surname: String) {
        val view = avatarView
        val nameformatter = UserNameFormatter()
        val colour = nameformatter.getAvatarColor(0)
        val initials = nameformatter.getInitials(forename, surname)
        val timeSizePx = itemView.context.resources.getDimensionPixelSize(
            DimenRes.avatarTextSize
        )
        val shape = OvalShapeProvider()
        val width = itemView.context.resources.getDimensionPixelSize(
            DimenRes.avatarSize
        )
        val height = itemView.context.resources.getDimensionPixelSize(
            DimenRes.avatarSize
        )
        val defaultAvatar = LabelDrawable(
            initials,
            textSize = timeSizePx,
            drawableShape = shape,
            backgroundColor = colour,
            width = width,
            height = height
        )
        view.setImageDrawable(defaultAvatar)
        GlideImageLoader(itemView.context).displayImage("", defaultAvatar, view, true, null)
    }
}
