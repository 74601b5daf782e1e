/*
 * A parcelable action that, when executed, hands a successful AppNavigationResult back through the
 * activity's permissions object. The result's extras carry this action's provider id and tab
 * position 2. The action holds no fields, so its parcel form is a single marker int, and CREATOR
 * rebuilds a fresh instance from it.
 */
package com.priritec.workset.ui.actions

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.actions.Action
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Keep
class WorksetReviewOverdueItemsAction : Action {
    override fun execute(appActivity: SchoolView) {
        val extras = Bundle().apply {
            putString(ActionType::class.java.name, PROVIDER_ID)
            putInt(
                TAB_POSITION, 2
            )
        }
        // When permissions is null, no result is returned and the call does nothing.
        appActivity.permissions?.returnResult(AppNavigationResult(true, extras))
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Since the action carries no fields, this constant int is the whole parcel payload.
        out.writeInt(1)
    }
    companion object {
        const val PROVIDER_ID = "workset_review_overdue_items_action"
        const val TAB_POSITION = "tab_position"

        @JvmField
        val CREATOR: Parcelable.Creator<WorksetReviewOverdueItemsAction> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<WorksetReviewOverdueItemsAction> {
        override fun newArray(size: Int): Array<WorksetReviewOverdueItemsAction?> {
            return arrayOfNulls(size)
        }
        override fun createFromParcel(parcel: Parcel): WorksetReviewOverdueItemsAction {
            // Consumes the marker value written by writeToParcel
            parcel.readInt()
            return WorksetReviewOverdueItemsAction()
        }
    }
}
