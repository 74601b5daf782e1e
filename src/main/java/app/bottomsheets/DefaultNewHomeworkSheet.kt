/*
 * A bottom sheet row that opens DefaultNewHomeworkActivity for a data access id and an optional
 * class group. performAction packs those two values and a reset-draft flag into a bundle and
 * launches the activity through the ViewInteractor. If the hosting activity was itself started by
 * an ACTION_SEND intent, the share's action, type and extras travel with it. writeToParcel writes
 * the id and then the group, and the creator must read them in that same order.
 */
package app.bottomsheets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.base2.SchoolView as ViewInteractor
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import app.navigation4.ClassIcons
import app.config.RequestCodes
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class DefaultNewHomeworkSheet(
        val dataAccessId: Long,
        val classGroup: ClassGroup?
) : BaseBottomSheetItem() {
    override fun getImage(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, ClassIcons.ic_new_homework)
    }

    override fun getTitle(context: Context): CharSequence? {
        return context.getString(RequestCodes.new_homework_title)
    }

    override fun performAction(context: Context) {
        // A context that is not a ViewInteractor makes the row do nothing.
        val uic = context as? ViewInteractor ?: return
        val bundle = Bundle().apply {
            putLong("dataAccessId", dataAccessId)
            // A null group is stored as a null entry rather than left out.
            putParcelable(ClassGroup::class.java.name, classGroup)
            // This row always asks for a fresh draft.
            putBoolean("resetDraftState", true)
        }
        // In the share case the row's bundle is added again after the share extras, so
        // "dataAccessId", the group and "resetDraftState" win over any extras of the same name.
        Intent(uic.context, DefaultNewHomeworkActivity::class.java).also {
            it.putExtras(bundle)
            // A share that opened this screen goes on to the new homework, whose form takes it.
            (context as? Activity)?.intent?.takeIf { share -> share.action == Intent.ACTION_SEND }?.let { share ->
                it.setAction(share.action).setType(share.type).putExtras(share).putExtras(bundle)
            }
            // The launch happens whether or not a share was carried over.
            uic.launchIntent(it)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeParcelable(classGroup, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultNewHomeworkSheet> = DefaultNewHomeworkSheetCreator()
    }

    class DefaultNewHomeworkSheetCreator : Parcelable.Creator<DefaultNewHomeworkSheet> {
        override fun createFromParcel(parcel: Parcel): DefaultNewHomeworkSheet {
            // The long is read first and then the group, mirroring writeToParcel; swapping these
            // would misread the parcel.
            return DefaultNewHomeworkSheet(
                    parcel.readLong(),
                    parcel.readParcelable(DefaultNewHomeworkSheet::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<DefaultNewHomeworkSheet?> {
            return arrayOfNulls(size)
        }

    }

}
