package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result

/**
 * Marks a sheet row's choice as checked (NoOpAction marks it unchecked); like NoOpAction it runs
 * nothing.
 */
class CheckedAction : BaseAction {

	constructor()

	private constructor(parcel: Parcel) : super(parcel)

	override fun invoke(invoker: ActionContext, result: Result?) {}

	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun copy(): ExecutableAction = CheckedAction()

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<CheckedAction> {
			override fun createFromParcel(source: Parcel): CheckedAction = CheckedAction(source)
			override fun newArray(size: Int): Array<CheckedAction?> = arrayOfNulls(size)
		}
	}
}
