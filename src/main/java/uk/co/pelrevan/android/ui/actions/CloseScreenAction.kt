/*
 * Parcelable action that, when executed, calls canNavigateBack twice on the client's permissions
 * object, and does nothing if that object is null. Its parcel holds only a placeholder int.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView

@Keep
class CloseScreenAction : Action {

    override fun execute(client: SchoolView) {
        val navigationController = client.getPermissions()
        if (navigationController != null) {
            // Goes back two steps
            navigationController.canNavigateBack()
            navigationController.canNavigateBack()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the placeholder 1 that CloseScreenCreator reads and discards, so both sides must
        // change together.
        dest.writeInt(1)
    }

    class CloseScreenCreator : Parcelable.Creator<CloseScreenAction> {
        override fun createFromParcel(source: Parcel): CloseScreenAction {
            source.readInt() // Read the dummy int to match the writeToParcel implementation
            return CloseScreenAction()
        }

        override fun newArray(size: Int): Array<CloseScreenAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up CREATOR by name when unparcelling, so it must stay a static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CloseScreenAction> = CloseScreenCreator()
    }

}
