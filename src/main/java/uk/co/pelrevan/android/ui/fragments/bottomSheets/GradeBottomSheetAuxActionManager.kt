/*
 * Auxiliary action for a bottom sheet that, when run, returns a positive AppNavigationResult
 * through the activity's permissions object. The result carries the tag given at construction and
 * a NoOpAction. The tag is the only state: it is written to a Parcel and read back by the creator.
 * The list-taking overloads do nothing, and the sheet is not dismissed here.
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
class GradeBottomSheetAuxActionManager(private val tag: String) : AuxAction {
	override fun getAuxButtonLabel(context: Context): String {
		return context.getString(StringIds.auxButtonLabel)
	}

	override fun performAuxAction(fragment: SheetFragment, list: List<BottomSheetItem>) {

	}


	override fun performAuxAction(fragment: SheetFragment) {
		val activity: Any? = fragment.activity
		// Nothing happens if the activity is missing, is not a SchoolView, or has a null
		// permissions object.
		if (activity is SchoolView) {
			val bundle = Bundle().apply {
				// The tag comes from the constructor, not from the fragment, so it survives only
				// through the Parcel round trip.
				putString(ActionType::class.java.name, tag)
				putParcelable(ExecutableAction::class.java.name, NoOpAction())
			}
			activity.permissions?.returnResult(AppNavigationResult(true, bundle))
		}
	}

	override fun performAdapterModelsAuxAction(fragment: SheetFragment, list: List<AdapterModel>) {

	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, i: Int) {
		// The tag is the only field written, and createFromParcel must read it in the same order.
		out.writeString(tag)
	}

	//	for framework
	class ParcelCreator : Parcelable.Creator<GradeBottomSheetAuxActionManager>{
		override fun createFromParcel(parcel: Parcel): GradeBottomSheetAuxActionManager{
			// The !! makes a missing or null tag in the Parcel throw instead of building an
			// instance with no tag.
			return GradeBottomSheetAuxActionManager(parcel.readString()!!)
		}

		override fun newArray(i: Int): Array<GradeBottomSheetAuxActionManager?> {
			return arrayOfNulls(i)
		}
	}

	companion object{
		@JvmField
		val CREATOR: Parcelable.Creator<GradeBottomSheetAuxActionManager> = ParcelCreator()
	}
}
