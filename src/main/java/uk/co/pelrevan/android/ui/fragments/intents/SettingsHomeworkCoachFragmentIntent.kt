/*
 * Holds no state: writeToParcel writes one int, and the creator reads it back and builds a fresh
 * instance. The object returns itself as its fragmentIntent and allows transfer from six other
 * fragment intent types.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.AppEntity

@Keep
class SettingsHomeworkCoachFragmentIntent : FragmentIntent {
    override val cachedAt: Long = 0L

    override fun isTransferable(model: AppEntity): Boolean {
        // Only these six types pass, so any other AppEntity, including another instance of this
        // class, returns false.
        return model is PersonalDetailsFragmentIntent ||
                model is CalendarSyncFragmentIntent ||
                model is NotificationSettingsFragmentIntent ||
                model is SupportFragmentIntent ||
                model is StudentManagementFragmentIntent ||
                model is PersonalizationFragmentIntent
    }

    override fun getDisplayName(context: Context): String? {
        return super.getDisplayName(context)
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return super.getDisplayImageUrl(context)
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return super.isImageDisplayed(context)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads and discards this int, so the write and read must stay paired to
        // keep the parcel position aligned.
        out.writeInt(1)
    }

    override val fragmentIntent: FragmentIntent get() {
        return this
    }

    class ParcelCreator : Parcelable.Creator<SettingsHomeworkCoachFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): SettingsHomeworkCoachFragmentIntent {
            parcel.readInt()
            return SettingsHomeworkCoachFragmentIntent()
        }

        override fun newArray(size: Int): Array<SettingsHomeworkCoachFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsHomeworkCoachFragmentIntent> = ParcelCreator()
    }
}
