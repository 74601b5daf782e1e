/*
 * Auxiliary action for a bottom sheet that reports a positive AppNavigationResult through the
 * activity's permissions object when run. It sends a bundle with its constructor tag under the
 * ActionType class name and a NoOpAction under the ExecutableAction class name. The tag is kept
 * across Parcel round trips, and the list-taking overloads do nothing. The sheet itself is not
 * closed here.
 */
package uk.co.pelrevan.android.ui.fragments.bottomSheets

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.NoOpAction
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.SheetFragment
import uk.co.pelrevan.android.ui.fragments.SheetFragment.AuxAction
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Keep
class SubmissionTypeBottomSheetAuxActionManager(private val tag: String) : AuxAction {
	override fun getAuxButtonLabel(context: Context): String {
		return context.getString(StringIds.auxButtonLabel)
	}

	override fun performAuxAction(fragment: SheetFragment, list: List<BottomSheetItem>) {

	}


	override fun performAuxAction(fragment: SheetFragment) {
		val activity: Any? = fragment.activity
		// Runs only when the activity is a SchoolView; a null permissions object turns the call
		// into a no-op.
		if (activity is SchoolView) {
			activity.permissions?.returnResult(
				AppNavigationResult(true, Bundle().apply {
					putString(ActionType::class.java.name, tag)
					putParcelable(ExecutableAction::class.java.name, NoOpAction())
				})
			)
		}
	}

	override fun performAdapterModelsAuxAction(fragment: SheetFragment, list: List<AdapterModel>) {

	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, i: Int) {
		// Parcel holds only the tag; createFromParcel reads it back as the constructor argument.
		out.writeString(tag)
	}

	//	for framework
		class ParcelCreator : Parcelable.Creator<SubmissionTypeBottomSheetAuxActionManager>{
			override fun createFromParcel(parcel: Parcel): SubmissionTypeBottomSheetAuxActionManager{
				// A null string from the Parcel throws here.
				return SubmissionTypeBottomSheetAuxActionManager(parcel.readString()!!)
			}

			override fun newArray(i: Int): Array<SubmissionTypeBottomSheetAuxActionManager?> {
				return arrayOfNulls(i)
			}
		}

	companion object{
		/**
		 * Static CREATOR field required by the Parcelable framework to rebuild instances.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<SubmissionTypeBottomSheetAuxActionManager> = ParcelCreator()
	}
}
