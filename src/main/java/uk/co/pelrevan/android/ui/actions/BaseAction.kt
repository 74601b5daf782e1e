/*
 * Gives actions an optional attached Invocable that invoke forwards to, plus a parcel format that
 * subclasses reuse through the Parcel constructor and writeToParcel. The invocable's class is
 * written first, then the invocable itself.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result

abstract class BaseAction : ExecutableAction {

    /**
     * When null, invoke does nothing.
     */
    private var invocable: Invocable? = null

    override fun getInvocable(): Invocable? = invocable

    override fun setInvocable(value: Invocable?) {
        invocable = value
    }

    protected constructor()

    /**
     * Reads in the same order writeToParcel writes. The class comes first, and its class loader is
     * then used to read the invocable; a null class leaves invocable null.
     */
    protected constructor(parcel: Parcel) {
        val invocableClass = parcel.readSerializable() as Class<Invocable>?
        if (invocableClass != null) {
            invocable = parcel.readParcelable(invocableClass!!.classLoader)
        }
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        invocable?.invoke(invoker, result)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a null class is written when no invocable is attached.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val invocable = invocable
        if (invocable != null) {
            dest.writeSerializable(invocable!!.javaClass)
            dest.writeParcelable(invocable!!, 0)
        } else {
            dest.writeSerializable(null)
        }
    }

    abstract override fun copy(): ExecutableAction

    abstract override fun execute(activity: SchoolView, resultHolder: ResultHolder?)

}
