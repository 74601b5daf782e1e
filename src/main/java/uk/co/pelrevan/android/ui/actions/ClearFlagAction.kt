/*
 * Turns off the refreshing indicator when invoked, after the inherited invoke has run.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result

class ClearFlagAction : BaseAction {
	constructor() : super()
	private constructor(parcel: Parcel) : super(parcel)


	/**
	 * execute is empty; all the work is done in invoke.
	 */
	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun invoke(invoker: ActionContext, result: Result?) {
		super.invoke(invoker, result)

		// The safe cast makes an invoker that is not a SchoolView a silent no-op.
		val activity = invoker as? SchoolView
		activity?.setRefreshing(false)
	}

	override fun copy(): ExecutableAction = ClearFlagAction()

	/**
	 * The companion is itself named CREATOR and implements Parcelable.Creator directly.
	 */
	companion object CREATOR : Parcelable.Creator<ClearFlagAction> {
		override fun createFromParcel(parcel: Parcel): ClearFlagAction = ClearFlagAction(parcel)
		override fun newArray(size: Int) = arrayOfNulls<ClearFlagAction>(size)
	}
}
