/*
 * Describes the home screen: JetpackArgs, an optional user type and an optional parent intent. It
 * supplies three view descriptions: a bottom bar with the HOME tab chosen, a REPLACE destination,
 * and a toolbar title that depends on the user type. All three are built fresh on each read. The
 * parcel holds the arguments, a presence flag, the user type name only if the flag is 1, and then
 * the parent. HomeCreator reads them back in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.HomeNavDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.JetpackArgs
import app.navigation2.ResourceIdText
import app.navigation2.SizedFeedItem

import bottomview.BottomViewArguments

import app.navigation4.StringIds

import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * Home fragment launch intent
 */
@Keep
class HomeFragmentIntent(

        /* Navigation arguments for the associated destination */
        override val navigationArguments: JetpackArgs,
        override val userType: UserType? = null,

        /* Intent of the parent level */
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Retrieves the bottom section view elements associated with this intent
     */
    override val bottomViewArguments: FeedSection get() {
        // Builds the bottom bar from this intent, the user type, the arguments'
        // featureAccessProfile and the HOME tab id.
        return BottomViewArguments(this, userType, navigationArguments.featureAccessProfile,
                BottomFeature.BottomTab.HOME.id)
    }

    /**
     * Retrieves the main view elements associated with this intent
     */
    override val destinationArguments: SizedFeedItem get() {
        return HomeNavDestination(this, FeedUpdateMode.REPLACE)
    }

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        // PARENT and EMPLOYEE each get their own string id. Any other value, including null, gives
        // a null id.
        val titleNavResource = when (userType) {
            UserType.PARENT -> {
                StringIds.parentHomeTitle
            }
            UserType.EMPLOYEE -> {
                StringIds.employeeHomeTitle
            }
            else -> {
                null
            }
        }
        // Any user type other than PARENT or EMPLOYEE, or none, reaches here with a null id.
        return ResourceIdText(titleNavResource)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // The flag keeps a null user type separate from a named one. PARENT writes 1 then
        // "PARENT"; null writes only 0 and no string.
        if (userType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(userType.name)
        }
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class HomeCreator : Parcelable.Creator<HomeFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): HomeFragmentIntent {
            val arguments = parcelableCreator<JetpackArgs>().createFromParcel(parcel)
            // Mirrors the flag: 0 gives null without reading a string; any other value reads a
            // name. valueOf throws if that name is no longer a UserType constant.
            val userType = if (parcel.readInt() == 0) null else {
                UserType.valueOf(parcel.readString()!!)
            }
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    HomeFragmentIntent::class.java.classLoader)
            return HomeFragmentIntent(arguments, userType, navFragment)
        }

        override fun newArray(size: Int): Array<HomeFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<HomeFragmentIntent> = HomeCreator()
    }
}
