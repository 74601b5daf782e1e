/*
 * Action whose execute and invoke both do nothing. Because invoke is overridden, an invocable
 * attached through BaseAction is carried through parcels but never called.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result

class NoOpAction2 : BaseAction {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoOpAction2> = object : Parcelable.Creator<NoOpAction2> {
            override fun createFromParcel(source: Parcel): NoOpAction2 {
                return NoOpAction2(source)
            }

            override fun newArray(size: Int): Array<NoOpAction2?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor() : super()

    /**
     * Private, so parcels are read only through CREATOR.
     */
    private constructor(parcel: Parcel) : super(parcel)

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {}

    override fun invoke(invoker: ActionContext, result: Result?) {}

    /**
     * The copy starts with no invocable, even if this instance has one.
     */
    override fun copy(): ExecutableAction {
        return NoOpAction2()
    }

}
