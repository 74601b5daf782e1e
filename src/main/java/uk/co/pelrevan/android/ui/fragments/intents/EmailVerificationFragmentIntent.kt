/*
 * Describes the email verification screen: DataAccessArguments plus an optional parent intent.
 * Unlike the detail intents, its destination getter uses FeedUpdateMode.REPLACE rather than ADD,
 * and the toolbar comes from an empty ResourceTextDestination. Both getters build new objects on
 * every read. The parcel holds the arguments and then the parent, and EmailVerificationCreator
 * reads them back in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DataAccessArguments
import app.navigation2.EmailVerificationNavItem
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.ResourceTextDestination
import app.navigation2.SizedFeedItem

/**
 * Email verification flow fragment launch intent
 */
@Keep
class EmailVerificationFragmentIntent(

        /* Navigation arguments for the associated destination */
        override val navigationArguments: DataAccessArguments,

        /* Intent of the parent level */
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Retrieves the main view elements associated with this intent
     */
    override val destinationArguments: SizedFeedItem get() {
        // REPLACE is fixed here; callers cannot pick a mode for this screen as they can for the
        // document list.
        return EmailVerificationNavItem(this, FeedUpdateMode.REPLACE)
    }

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        return ResourceTextDestination()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class EmailVerificationCreator : Parcelable.Creator<EmailVerificationFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): EmailVerificationFragmentIntent {
            // Reads the inline arguments with DataAccessArguments.CREATOR. This must come before
            // the parent read, matching the order writeToParcel used.
            val arguments = DataAccessArguments.CREATOR.createFromParcel(parcel)
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    EmailVerificationFragmentIntent::class.java.classLoader)
            return EmailVerificationFragmentIntent(arguments, navFragment)
        }

        override fun newArray(size: Int): Array<EmailVerificationFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by name to turn a parcel back into this
         * intent.
         */
        @JvmField val CREATOR: Parcelable.Creator<EmailVerificationFragmentIntent> = EmailVerificationCreator()
    }
}
