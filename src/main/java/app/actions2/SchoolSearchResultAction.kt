/*
 * Handles results sent back to the host by either the school search or the parent confirm screen.
 * It is registered under two keys and branches on the runtime type of the result. A school search
 * request updates the presenter's school and shows the select-school step. A parent confirm
 * request shows the invite code step. Any other result, including null, does nothing.
 */
package app.actions2

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.BaseAction as ParcelableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import app.base2.SchoolView as ViewInteractor
import yo.SchoolSearchHost
import app.requests2.ParentConfirmOpenCodeRequest
import app.requests2.SchoolSearchOpenCodeRequest

class SchoolSearchResultAction : ParcelableAction {
    override fun describeContents(): Int {
        return 0
    }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return SchoolSearchResultAction()
    }

    override fun execute(activity: ViewInteractor, result: ResultHolder?) {
        if (activity !is SchoolSearchHost) return
        if (result is SchoolSearchOpenCodeRequest) {
            // A request without a school leaves the presenter's current school unchanged, but the
            // select-school step is still shown.
            result.school?.let {
                activity.presenter.setSchool(it)
            }
            activity.showSelectSchool(true)
        } else if (result is ParentConfirmOpenCodeRequest) {
            // Nothing from this request is read; only the step is shown.
            activity.showInviteCodeFromHost(true)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolSearchResultAction> = object : Parcelable.Creator<SchoolSearchResultAction> {
            override fun createFromParcel(parcel: Parcel): SchoolSearchResultAction {
                return SchoolSearchResultAction(parcel)
            }

            override fun newArray(size: Int): Array<out SchoolSearchResultAction?> {
                return arrayOfNulls<SchoolSearchResultAction>(size)
            }
        }
    }
}
