package uk.co.pelrevan.android.ui.fragments.requests

import android.os.Parcel
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable
import uk.co.pelrevan.android.ui.actions.ResultHolder

/**
 * A screen's request to its activity, handed over in a bundle under the Result class name. Its
 * result key tells the activity's action factory what comes next; a request that only moves the
 * screen on reports that key as soon as it is executed, one that starts an operation overrides
 * execute. The invocable that follows the request travels with it in the parcel.
 */
abstract class BaseRequest : Request, ResultHolder {

    private var nextInvocable: Invocable? = null

    protected constructor()

    protected constructor(source: Parcel) {
        val invocableClass = source.readSerializable() as Class<*>?
        if (invocableClass != null) {
            nextInvocable = source.readParcelable(invocableClass.classLoader)
        }
    }

    abstract override fun getResult(): Result

    override fun execute(activity: SchoolView) {
        activity.onActionComplete(this, getResult())
    }

    override fun invoke(context: ActionContext, result: Result?) {
        nextInvocable?.invoke(context, result)
    }

    override fun setInvocable(value: Invocable?) {
        nextInvocable = value
    }

    override fun getInvocable(): Invocable? = nextInvocable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val invocable = nextInvocable
        dest.writeSerializable(invocable?.javaClass)
        if (invocable != null) {
            dest.writeParcelable(invocable, 0)
        }
    }
}
