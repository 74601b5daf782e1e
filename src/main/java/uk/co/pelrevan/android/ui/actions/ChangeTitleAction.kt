/*
 * Sets the title of a MainView from the title carried by a ChangeTitleRequest, and can be rebuilt
 * from a Parcel through CREATOR.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import app.base2.MainView
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.fragments.requests.ChangeTitleRequest

class ChangeTitleAction : BaseAction {

	constructor()

	private constructor(parcel: Parcel) : super(parcel)

	override fun execute(activity: SchoolView, t: ResultHolder?) {
		// Any other view type or result type, or a null title, leaves the screen unchanged.
		if (activity is MainView && t is ChangeTitleRequest) {
			val title = t.title
			if (title != null) {
				activity.setTitle(title)
			}
		}
	}

	/**
	 * The action holds no state of its own, so a fresh instance is a complete copy.
	 */
	override fun copy(): ExecutableAction = ChangeTitleAction()

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<ChangeTitleAction> {
			override fun createFromParcel(source: Parcel): ChangeTitleAction = ChangeTitleAction(source)
			override fun newArray(size: Int): Array<ChangeTitleAction?> = arrayOfNulls(size)
		}
	}
}
