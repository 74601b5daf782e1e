/*
 * Action whose execute calls navigateTo with ActionType.ALERT_DEFAULT and a message resolved from
 * the client's context by StringIds.alertFiveMessage. The StringIds.alertButtonText id is passed
 * unresolved, with 0 and null for the remaining arguments.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.navigation4.StringIds

class ShowAlertFiveAction : BaseAction {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowAlertFiveAction> = object : Parcelable.Creator<ShowAlertFiveAction> {
            override fun createFromParcel(source: Parcel): ShowAlertFiveAction {
                return ShowAlertFiveAction(source)
            }

            override fun newArray(size: Int): Array<ShowAlertFiveAction?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        activity.navigateTo(ActionType.ALERT_DEFAULT, 0, activity.getContext().getString(StringIds.alertFiveMessage), StringIds.alertButtonText, 0, 0, null)
    }

    /**
     * Builds a fresh instance, so an invocable attached through BaseAction is not carried over;
     * only parcelling keeps it.
     */
    override fun copy(): ExecutableAction {
        return ShowAlertFiveAction()
    }

}
