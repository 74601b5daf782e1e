/*
 * Handles the code view's request to go to parent confirmation: it stores the request's invite
 * code on the host's presenter and then shows the invite code step. The action holds no fields of
 * its own, so copy() and the parcel creator both just build a new instance.
 */
package app.actions2

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.BaseAction as ParcelableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import uk.co.pelrevan.android.ui.fragments.requests.CodeOpenParentConfirmRequest
import app.base2.SchoolView as ViewInteractor
import yo.SchoolSearchHost

class ParentConfirmAction : ParcelableAction {
    override fun describeContents(): Int {
        return 0
    }

    constructor() : super()

    /**
     * Used only by CREATOR; the parcel goes to the superclass, since this class writes and reads
     * nothing of its own.
     */
    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return ParentConfirmAction()
    }

    override fun execute(activity: ViewInteractor, result: ResultHolder?) {
        // Any view that is not a SchoolSearchHost is ignored without error.
        if (activity !is SchoolSearchHost) return
        // The cast throws if the result is null or any other type, so this action must only be
        // registered for the codeOpenParentConfirm event, which the code view sends.
        val inviteCode = (result as CodeOpenParentConfirmRequest).getInviteCode()
        // The code goes onto the presenter before the step is shown, because showInviteCode itself
        // receives only a visibility flag.
        activity.presenter.inviteCodeValidation = inviteCode
        activity.showInviteCode(true)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentConfirmAction> = object : Parcelable.Creator<ParentConfirmAction> {
            override fun createFromParcel(parcel: Parcel): ParentConfirmAction {
                return ParentConfirmAction(parcel)
            }

            override fun newArray(size: Int): Array<out ParentConfirmAction?> {
                return arrayOfNulls<ParentConfirmAction>(size)
            }
        }
    }
}
