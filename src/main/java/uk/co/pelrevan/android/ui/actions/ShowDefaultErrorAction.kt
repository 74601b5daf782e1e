/*
 * Navigates to the default alert type using the text of the defaultError string resource, and
 * ignores any result the caller passes. It is stateless: copy returns a new instance, the parcel
 * constructor forwards to BaseAction, and CREATOR lets the platform rebuild it.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.navigation4.StringIds

// shows the default error alert
@Suppress("MemberVisibilityCanBePrivate")
class ShowDefaultErrorAction : BaseAction {

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return ShowDefaultErrorAction()
    }

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        // The message is turned into text here from the view's context, while the button label is
        // passed on as a resource id.
        activity.navigateTo(ActionType.ALERT_DEFAULT,
                0, activity.getContext().getString(StringIds.defaultError),
                StringIds.alertButton, 0, 0, null)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ShowDefaultErrorAction> {
            override fun createFromParcel(source: Parcel): ShowDefaultErrorAction
                    = ShowDefaultErrorAction(source)

            override fun newArray(size: Int): Array<ShowDefaultErrorAction?>
                    = arrayOfNulls(size)
        }
    }
}
