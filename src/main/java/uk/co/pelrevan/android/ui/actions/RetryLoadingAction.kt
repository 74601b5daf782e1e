/*
 * Signals a retry by handing a successful AppNavigationResult to the client's permissions object,
 * and does nothing if that object is null. The result's bundle holds PROVIDER_ID under
 * ActionType's class name. The parcel carries only a placeholder int.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Keep
class RetryLoadingAction : Action {

    companion object {

        const val PROVIDER_ID = "retry_loading_action"

        @JvmField
        val CREATOR: Parcelable.Creator<RetryLoadingAction> = RetryLoadingCreator()
    }

    class RetryLoadingCreator : Parcelable.Creator<RetryLoadingAction> {
        override fun createFromParcel(source: Parcel?): RetryLoadingAction {
            // Consumes the placeholder 1 written by writeToParcel; a null parcel throws.
            source!!.readInt()
            return RetryLoadingAction()

        }

        override fun newArray(size: Int): Array<RetryLoadingAction?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Kept in step with RetryLoadingCreator, which reads exactly one int.
        dest!!.writeInt(1)
    }

    override fun execute(client: SchoolView) {
        val bundle = Bundle()
        bundle.putString(ActionType::class.java.name, PROVIDER_ID)
        val permissions = client.getPermissions()
        permissions?.handleResult(AppNavigationResult(true, bundle))
    }
}
