package bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import app.ui.messages.GlideImageLoader
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.navigation4.AppIconRes
import app.navigation4.DimenRes
import app.base2.SchoolView
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class ProfileBottomSheet : BaseBottomSheetItem {
    private val profile: Profile
    private var tag: String? = null
    private val userOperationsHelper: NameFormatter = UserNameFormatter()

    constructor(profile: Profile, tag: String? = null) : super() {
        this.profile = profile
        this.tag = tag
    }

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun displayImage(imageView: ImageView) {
        // Either a URL, loaded remotely, or a "label_color" pair drawn locally as a coloured oval.
        val userAvatar = profile.userAvatar.toString()
        if (userAvatar.contains("://")) {
            GlideImageLoader(imageView.context).displayImage(userAvatar, AppIconRes.avatarPlaceholder, imageView, true)
        } else {
            // Splitting an avatar without "_" gives one element, so strings[0] is always present
            // and the whole value becomes the label.
            val split = userAvatar.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            val strings = split.toTypedArray<String>()
            val text = strings[0]
            var backgroundColor: Int
            try {
                // The color part must be a decimal integer, for example "AB_-13122405"; with no
                // color part the default's integer value is parsed back, so both paths yield the
                // same default.
                backgroundColor = Integer.parseInt(if (strings.size > 1) strings[1] else Color.parseColor("#37bc9b").toString())
            } catch (e: NumberFormatException) {
                // Fall back on the default color if the avatar's color part is not a number
                backgroundColor = Color.parseColor("#37bc9b")
            }

            imageView.setImageDrawable(LabelDrawable(text,
                    textSize = imageView.context.resources.getDimensionPixelSize(DimenRes.avatarTextSize),
                    drawableShape = OvalShapeProvider(), backgroundColor = backgroundColor,
                    width = imageView.context.resources.getDimensionPixelSize(DimenRes.avatarSize),
                    height = imageView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)))
        }
    }

    override fun getTitle(context: Context): CharSequence? {
        return null
    }

    override fun displayText(textView: TextView) {
        // A temporary User is filled from the profile only so the shared formatter can build the
        // full name.
        val user = User()
        user.consume(profile)
        textView.text = userOperationsHelper.getFullName(user)
    }

    override fun isDynamicContent(): Boolean {
        return true
    }

    override fun performAction(context: Context) {
        // Only a SchoolView context can return a result; any other context, or a disabled item,
        // makes this a no-op.
        if (context is SchoolView && isEnabled) {

            val extras = Bundle()
            // Extras are keyed by class names, so the receiver must read them with the same keys.
            extras.putString(ActionType::class.java.name, tag)
            extras.putParcelable(Profile::class.java.name, profile)

            val activity = context.permissions
            // The result is dropped silently when the SchoolView has no permissions object.
            activity?.returnResult(AppNavigationResult(true, extras))
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Profile is written first and tag second; createFromParcel must read in this same order.
        profile.writeToParcel(out, flags)
        out.writeString(tag)
    }

    class ProfileCreator : Parcelable.Creator<ProfileBottomSheet> {
        public override fun createFromParcel(parcel: Parcel): ProfileBottomSheet {
            val profile = Profile.CREATOR.createFromParcel(parcel)
            // Arguments are evaluated in order, so the profile is read before the tag, matching
            // writeToParcel.
            return ProfileBottomSheet(profile, parcel.readString())
        }

        public override fun newArray(size: Int): Array<ProfileBottomSheet?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProfileBottomSheet> = ProfileCreator()
    }
}
