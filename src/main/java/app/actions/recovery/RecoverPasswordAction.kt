package app.actions.recovery

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.BaseAction
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder

/**
 * The "reset password" button of the sign-in suggestion card: opens the school portal's password
 * recovery page, as the sign-in form's "forgotten password" link does.
 */
class RecoverPasswordAction : BaseAction {

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction = RecoverPasswordAction()

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        activity.launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(RECOVER_URL)))
    }

    /** The card's button hands the action to the screen's invokers; the screen runs it. */
    override fun invoke(invoker: ActionContext, result: Result?) {
        if (invoker is SchoolView) execute(invoker, null)
    }

    companion object {
        private const val RECOVER_URL = "https://www.school-portal.example/login/recover"

        @JvmField
        val CREATOR: Parcelable.Creator<RecoverPasswordAction> = object : Parcelable.Creator<RecoverPasswordAction> {
            override fun createFromParcel(parcel: Parcel): RecoverPasswordAction = RecoverPasswordAction(parcel)

            override fun newArray(size: Int): Array<RecoverPasswordAction?> = arrayOfNulls(size)
        }
    }
}
