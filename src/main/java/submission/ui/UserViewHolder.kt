package submission.ui

import adapter.ItemFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.ItemIds
import app.config.RequestCodes
import app.format.DateFormats
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.StringIds
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.messages.GlideImageLoader
import app.ui.messages.ImageDisplayer
import app.workset.models.UserListItem
import app.ui.listener.ChoiceMode
import java.util.Locale
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

/**
 * Binds a UserListItem to a row showing an avatar, a formatted full name and a last-active line.
 * The open setters and avatar methods let subclasses change how each part is shown.
 */
open class UserViewHolder(
    itemView: View,
    itemFactory: ItemFactory
) : ItemViewHolder(itemView) {

    /**
     * The three views are looked up once when the holder is built and reused on every bind.
     */
    private val avatarView: ImageView =
        itemView.findViewById(ItemIds.userAvatar)
    private val nameView: TextView =
        itemView.findViewById(ItemIds.userName)
    private val activityView: TextView =
        itemView.findViewById(ItemIds.userLastActive)

    /**
     * One formatter instance serves every bind for the name line; the avatar methods create their
     * own.
     */
    private val userFormatter: NameFormatter = UserNameFormatter()

    /**
     * The cast is unchecked, so a null item or an item of any other type throws here instead of
     * binding.
     */
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode) {
        bindModel(item as UserListItem, position, choiceMode)
    }

    open fun bindModel(model: UserListItem, position: Int, choiceMode: ChoiceMode) {
        val placeholder = ""
        val avatar = model.avatar
        // Only a non-null URI that differs from Uri.EMPTY takes the image path; otherwise the row
        // falls back to an initials avatar. Both calls pass color index 0.
        if (avatar != null && avatar != Uri.EMPTY) { // Render the avatar image
            loadAvatar(
                avatar.toString(),
                model.forename ?: placeholder,
                model.surname ?: placeholder,
                0
            )
        } else {// Show the initials avatar
            // Index 0 passes the colorIndex >= 0 test in showInitialsAvatar, so the color comes
            // from getAvatarColor(0) and not from the default color resource.
            showInitialsAvatar(model.forename ?: placeholder, model.surname ?: placeholder, 0)
        }
        // The User is built only to carry the two names into formatName. Its names stay nullable
        // here, unlike the avatar calls, which substitute the placeholder.
        val userModel = User();
        userModel.forename = model.forename
        userModel.surname = model.surname
        setNameText(userFormatter.formatName(userModel))
        val activityTime = model.lastActivityAt
        // Any timestamp above zero is shown as a date lowercased in the UK locale. For example, 0
        // or any negative value gives the noActivity string instead.
        val lastActiveText: String =
            if (activityTime > 0L) {
                DateFormats.formatDate(
                    itemView.context,
                    activityTime
                ).lowercase(
                    Locale.UK
                )
            } else {
                itemView.context.getString(
                    StringIds.noActivity
                )
            }
        // The chosen text becomes the single format argument of the last-active template.
        val statusText = itemView.context.getString(
            RequestCodes.lastActiveFormat,
            lastActiveText
        )
        setActivityText(statusText)
    }

    /**
     * Hook for subclasses that need to style or redirect the activity line.
     */
    protected open fun setActivityText(text: CharSequence) {
        activityView.text = text
    }

    /**
     * Hook for subclasses that need to style or redirect the name line.
     */
    protected open fun setNameText(text: CharSequence) {
        nameView.text = text
    }

    /**
     * Builds an oval initials drawable, using the avatarSize dimension for both width and height,
     * and sets it on the view right away. The same drawable and the URI text then go to
     * ImageDisplayer with circular cropping requested.
     */
    protected open fun loadAvatar(
        avatarUriText: String,
        forename: String,
        surname: String,
        index: Int
    ) {
        val view = avatarView
        val nameFormatter = UserNameFormatter()
        val letter = nameFormatter.getInitials(
            forename, surname
        )
        val textSize = itemView.context.resources
            .getDimensionPixelSize(DimenRes.avatarTextSize)
        val provider = OvalShapeProvider()
        // The index selects the background through getAvatarColor. bindModel always passes 0.
        val backgroundRes = nameFormatter.getAvatarColor(index)
        val width = itemView.context.resources
            .getDimensionPixelSize(DimenRes.avatarSize)
        val height = itemView.context.resources
            .getDimensionPixelSize(DimenRes.avatarSize)
        val drawable = LabelDrawable(
            letter,
            labelTextSize = textSize,
            shapeProvider = provider,
            backgroundColor = backgroundRes,
            width = width,
            height = height
        )
        view.setImageDrawable(drawable)
        val loader = GlideImageLoader(itemView.context)
        ImageDisplayer.displayImage(
            loader,
            avatarUriText,
            drawable,
            view,
            isCropToCircle = true
        )
    }

    protected open fun showInitialsAvatar(
        forename: String, surname: String, colorIndex: Int
    ) {
        val targetView = avatarView
        val helper = UserNameFormatter()
        // A negative index uses the defaultAvatarColor resource. For example, -1 resolves through
        // ContextCompat, while 0 or higher goes to getAvatarColor.
        val backgroundColor = if (colorIndex >= 0) {helper.getAvatarColor(colorIndex) }
        else {ContextCompat.getColor(
                itemView.context,
                ColorRes2.defaultAvatarColor
            )}
        val initials = helper.getInitials(forename, surname)

        val labelDrawable = LabelDrawable(
            initials,
            labelTextSize = itemView.getContext()
                .getResources()
                .getDimensionPixelSize(
                    DimenRes.avatarTextSize
                ),
            shapeProvider = OvalShapeProvider(),
            backgroundColor = backgroundColor,
            width = itemView.context.resources
                .getDimensionPixelSize(
                    DimenRes.avatarSize
                ),
            height = itemView.context.resources
                .getDimensionPixelSize(
                    DimenRes.avatarSize
                )
        )


        // The drawable is set first, then handed to displayImage with no URI text and circular
        // cropping requested.
        targetView.setImageDrawable(labelDrawable)
        val loader = GlideImageLoader(itemView.context)
        ImageDisplayer.displayImage(
            loader,
            "",
            labelDrawable,
            targetView,
            isCropToCircle = true,
        )
    }
}
