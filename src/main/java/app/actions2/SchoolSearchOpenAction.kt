package app.actions2

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.BaseAction as ParcelableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import app.base2.SchoolView as ViewInteractor
import yo.SchoolSearchHost

class SchoolSearchOpenAction : ParcelableAction {
    override fun describeContents(): Int {
        return 0
    }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return SchoolSearchOpenAction()
    }

    /**
     * The code is set to the "selectingSchool" marker before the search screen opens, so that
     * backing out of the search returns to the code step (the activity reads the marker back).
     */
    override fun execute(activity: ViewInteractor, result: ResultHolder?) {
        if (activity !is SchoolSearchHost) return
        activity.presenter.code = "selectingSchool"
        activity.showCode(true)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolSearchOpenAction> = object : Parcelable.Creator<SchoolSearchOpenAction> {
            override fun createFromParcel(parcel: Parcel): SchoolSearchOpenAction {
                return SchoolSearchOpenAction(parcel)
            }

            override fun newArray(size: Int): Array<out SchoolSearchOpenAction?> {
                return arrayOfNulls<SchoolSearchOpenAction>(size)
            }
        }
    }
}
