package com.priritec.notificationcentre.ui.fragments.actions

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.actions.Action
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * The DeleteAll Action definition
 */
@Keep
class NotificationCentreDeleteAllAction : Action {

    /**
     * Executes the action
     *
     * @param client The SchoolView definition
     */
    override fun execute(client: SchoolView) {
        val result = Bundle()
        // The key is the ActionType class name and the value is PROVIDER_ID, which lets the result
        // handler recognise this as the delete-all action.
        result.putString(ActionType::class.java.name, PROVIDER_ID)
        client.permissions?.returnResult(AppNavigationResult(true, result))
    }


    /**
     * Helper function to describe the contents of this class
     *
     * @return Integer
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Helper function to write the contents to the parcel
     *
     * @param dest Parcel The destination to write to
     * @param flags  Integer
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a version number is written, because the action has no fields to save.
        dest.writeInt(PARCEL_VERSION)
    }

    companion object {
        /**
         * Must match what createFromParcel reads; the creator reads the value and then discards
         * it.
         */
        private const val PARCEL_VERSION = 1

        const val PROVIDER_ID = "delete_all_action"

        /**
         * Android looks up a static field named CREATOR when it rebuilds a Parcelable, and
         * JvmField exposes it under that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationCentreDeleteAllAction> = Creator()
    }

    /**
     * The Creator to build this Action definition from a parcel
     */
    class Creator : Parcelable.Creator<NotificationCentreDeleteAllAction> {

        /**
         * Helper function to create the NotificationCentreDeleteAllAction definition from the parcel
         */
        override fun createFromParcel(source: Parcel): NotificationCentreDeleteAllAction {
            // The version must still be read so the parcel position moves past this action's data.
            source.readInt()

            return NotificationCentreDeleteAllAction()
        }

        /**
         * Helper function to create the NotificationCentreDeleteAllAction array
         */
        override fun newArray(size: Int): Array<NotificationCentreDeleteAllAction?> {
            return arrayOfNulls(size)
        }
    }
}
