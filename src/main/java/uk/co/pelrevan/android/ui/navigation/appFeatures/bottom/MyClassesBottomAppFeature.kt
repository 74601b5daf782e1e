/*
 * Defines the My Classes bottom tab: its tab id, icon, title, a badge flag, and a destination
 * intent built from the stored arguments, an optional user type and a toolbar image URL. The class
 * is Parcelable. writeToParcel writes the navigation arguments, a user type presence flag and
 * name, the badge flag and the URL. ParcelCreator reads the same fields back in the same order, so
 * the two methods must always change together. The badge flag is the only mutable state, and only
 * setBadgeVisible changes it.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2
import app.navigation2.FeatureAccessArgs
import app.navigation2.FeedUpdateMode
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.MyClassesFragmentIntent

@Keep
class MyClassesBottomAppFeature(
    private val navigationArguments: FeatureAccessArgs,
    private val userType: UserType?,
    private var isBadgeVisible: Boolean = false,
    val toolbarImageUrl: String? = null
) : BottomFeature {

    /**
     * A new intent is built on each call and always asks for FeedUpdateMode.REPLACE.
     */
    override fun getDestination(): Account2 = MyClassesFragmentIntent(navigationArguments, userType, toolbarImageUrl, FeedUpdateMode.REPLACE)

    override fun describeContents(): Int = 0

    override fun getId() = BottomFeature.BottomTab.MYCLASSES.id()

    override fun getIconRes() = AppIconRes.ic_my_classes
    override fun getTitleRes() = StringIds.tab_my_classes
    override fun isActivity() = super.isActivity()
    /**
     * Reports the instance's current flag, which setBadgeVisible can change after construction and
     * writeToParcel saves.
     */
    override fun isBadgeVisible() = isBadgeVisible
    fun setBadgeVisible(isBadgeVisible: Boolean) {
        this.isBadgeVisible = isBadgeVisible
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // 1 = user type name follows, 0 = no user type
        userType?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: out.writeInt(0)
        // Stored as 1 or 0. createFromParcel treats any non-zero value as true.
        isBadgeVisible.let { out.writeInt(if (it) 1 else 0) }
        out.writeString(toolbarImageUrl)
    }

    class ParcelCreator : Parcelable.Creator<MyClassesBottomAppFeature> {
        override fun createFromParcel(parcelIn: Parcel): MyClassesBottomAppFeature {
            // The reads must follow the writeToParcel order. takeIf consumes the presence int, and
            // only a non-zero value reads the name and passes it to UserType.valueOf. For example,
            // a null user type writes 0 and reads back as null, so the next int is the badge flag.
            // A name that matches no UserType constant makes valueOf throw.
            return MyClassesBottomAppFeature(
                FeatureAccessArgs.CREATOR.createFromParcel(parcelIn),
                parcelIn.takeIf { it.readInt() != 0 }?.run { UserType.valueOf(readString()!!) },
                parcelIn.readInt() != 0,
                parcelIn.readString()
            )
        }

        /**
         * Required by Parcelable.Creator for array unparcelling. Every slot starts as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<MyClassesBottomAppFeature>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyClassesBottomAppFeature> = ParcelCreator()
    }
}
