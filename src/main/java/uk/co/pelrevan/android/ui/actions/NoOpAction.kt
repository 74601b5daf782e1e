/*
 * Does nothing on either entry point. Because invoke is overridden without calling super, even the
 * inherited invoke behaviour is skipped.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result

class NoOpAction : BaseAction {

	constructor()

	private constructor(parcel: Parcel) : super(parcel)

	/**
	 * The missing super.invoke call is what separates this action from the empty execute overrides
	 * used by the other actions.
	 */
	override fun invoke(invoker: ActionContext, result: Result?) {}

	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun copy(): ExecutableAction = NoOpAction()

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<NoOpAction> {
			override fun createFromParcel(source: Parcel): NoOpAction = NoOpAction(source)
			override fun newArray(size: Int): Array<NoOpAction?> = arrayOfNulls(size)
		}
	}
}
