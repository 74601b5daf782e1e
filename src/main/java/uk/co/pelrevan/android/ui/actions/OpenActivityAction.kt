/*
 * Starts the activity whose class name ActivityClasses.main supplies, using the SchoolView's own
 * transition call. It keeps no state, so copy builds a new empty instance and the parcel
 * constructor only forwards to BaseAction.
 */
package uk.co.pelrevan.android.ui.actions

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import format.ActivityClasses

class OpenActivityAction : BaseAction {

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return OpenActivityAction()
    }

    /**
     * The result holder is ignored, and the intent is addressed by class name within the view
     * context's package.
     */
    override fun execute(activity: SchoolView, resultHolder: ResultHolder?) {
        val intent = Intent()
        intent.setClassName(activity.getContext(), ActivityClasses.main())
        activity.startActivityWithTransition(intent)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OpenActivityAction> {
            override fun createFromParcel(source: Parcel): OpenActivityAction
                    = OpenActivityAction(source)

            override fun newArray(size: Int): Array<OpenActivityAction?>
                    = arrayOfNulls(size)
        }
    }
}
