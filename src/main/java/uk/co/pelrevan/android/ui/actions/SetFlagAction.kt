/*
 * Action whose execute only calls setRefreshing(true) on the given SchoolView and ignores the
 * result holder. Its parcel state is just the optional invocable handled by BaseAction.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView

class SetFlagAction : BaseAction {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetFlagAction> = object : Parcelable.Creator<SetFlagAction> {
            override fun createFromParcel(source: Parcel): SetFlagAction {
                return SetFlagAction(source)
            }

            override fun newArray(size: Int): Array<SetFlagAction?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        activity.setRefreshing(true)
    }

    /**
     * Returns a fresh instance, so an attached invocable is not copied.
     */
    override fun copy(): ExecutableAction {
        return SetFlagAction()
    }

}
