/*
 * Postpones the rate prompt. For a SchoolView it logs REMIND_ME_LATER, then stores the current
 * time as the reminder request time and resets the checked to-do count to zero in AppPrefs. For a
 * HostFragment it forwards a Bundle tagged ACTION_RATE_REMINDER.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.ReviewPromptScreen
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.actions.ActionType
import fragmentargs.HostFragment
import app.prefs.AppPrefs
import uk.co.pelrevan.android.models.Result

class RateReminderAction : BaseAction {

	constructor()

	/**
	 * The action has no extra fields, so only the base state is read from the Parcel.
	 */
	constructor(p: Parcel) : super(p)

	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun invoke(invoker: ActionContext, result: Result?) {
		invoker.apply {
			super.invoke(invoker, result)

			when (this) {
				is SchoolView -> {
					ReviewPromptScreen(background).apply {
						action = ReviewPromptScreen.ReviewAction.REMIND_ME_LATER
					}.let(background.analytics::track)

					// Unlike the dismiss and rate actions, this leaves access_rate_app_passed
					// unchanged. The time is stored in epoch milliseconds.
					AppPrefs.instance.edit {
						putLong("app.smhw.rateAppReminderRequestTime", System.currentTimeMillis())
						putInt("app.smhw.todoItemsCheckedCount", 0)
					}
				}

				is HostFragment -> {
					val args = Bundle()
					args.putString(ActionType::class.java.name, "ACTION_RATE_REMINDER")

					this.onDataReceived(args)
				}
			}
		}
	}

	override fun copy(): ExecutableAction = RateReminderAction()

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<RateReminderAction> {
			override fun createFromParcel(source: Parcel): RateReminderAction = RateReminderAction(source)
			override fun newArray(size: Int): Array<RateReminderAction?> = arrayOfNulls(size)
		}
	}
}
