package quiz.action

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.navigation5.Navigator
import uk.co.pelrevan.android.ui.actions.Action
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * An [Action] that closes the current quiz question
 */
class QuizCloseQuestionAction() : Action {

	/**
	 * Code to run this action
	 * @param appActivity the AppActivity to use for this action
	 */
	override fun execute(appActivity: SchoolView) {
		//Tell the screen stack to close this question
		val results = Bundle()
		// The result is keyed by the ActionType class name, so the receiver can tell which action
		// produced it by reading PROVIDER_ID.
		results.putString(ActionType::class.java.name, PROVIDER_ID)
		// When permissions is null, nothing is returned and the question stays open.
		val navigator: Navigator? = appActivity.permissions
		if (navigator != null) {
			navigator.returnResult(AppNavigationResult(true, results))
		}

	}

	//--- Parcelable
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * A single int is written so that createFromParcel has a matching value to read.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		//Nothing to save here but a marker value
		out.writeInt(1)
	}

	companion object {
		const val PROVIDER_ID: String = "quiz_close_question_action"

		/**
		 * Standard general purpose code that Android requires for the Parcelable class to work
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<QuizCloseQuestionAction> = QuizCloseQuestionActionCreator()
	}

	/**
	 * Every instance is stateless, so recreating it from a parcel just builds a new one.
	 */
	class QuizCloseQuestionActionCreator : Parcelable.Creator<QuizCloseQuestionAction> {
		override fun createFromParcel(parcel: Parcel): QuizCloseQuestionAction {
			//Not anything to recreate here
			parcel.readInt()
			return QuizCloseQuestionAction()
		}

		override fun newArray(size: Int): Array<QuizCloseQuestionAction?> {
			return arrayOfNulls(size)
		}

	}

}
