/*
 * Sends the user to the store listing to rate the app. A SchoolView invoker logs a rate event
 * chosen by isPositive, marks the prompt as passed and calls openStoreListing with its own package
 * name. A HostFragment instead receives a Bundle tagged ACTION_SHOW_RATE. isPositive is parcelled
 * as 1 or 0 after the base fields.
 */
package uk.co.pelrevan.android.ui.actions

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.ReviewPromptScreen
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.actions.ActionType
import fragmentargs.HostFragment
import app.format.openStoreListing
import app.prefs.AppPrefs
import uk.co.pelrevan.android.models.Result

class ShowRateAction : BaseAction {

	private var isPositive: Boolean

	constructor(isPositive: Boolean) : super() {
		this.isPositive = isPositive
	}

	constructor(p: Parcel) : super(p) {
		// This read must match the order in writeToParcel: base fields first, then this int, where
		// only 1 gives true.
		isPositive = p.readInt() == 1
	}

	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun invoke(invoker: ActionContext, result: Result?) {
		invoker.apply {
			super.invoke(invoker, result)

			when (this) {
				is SchoolView -> {
					ReviewPromptScreen(background).apply {
						// For example, isPositive true is logged as RATE and false as
						// RATE_NEGATIVE.
						action = if (isPositive) {
							ReviewPromptScreen.ReviewAction.RATE
						} else {
							ReviewPromptScreen.ReviewAction.RATE_NEGATIVE
						}
					}.let(background.analytics::track)

					Uri.parse("market://details?id=${context.packageName}")

					// The flag is saved before the store is opened, so it is set even if opening
					// the listing fails.
					AppPrefs.instance.edit {
						putBoolean("access_rate_app_passed", true)
					}

					openStoreListing(context.packageName)
				}

				is HostFragment -> {
					val args = Bundle()
					args.putString(ActionType::class.java.name, "ACTION_SHOW_RATE")

					this.onDataReceived(args)
				}
			}
		}
	}

	/**
	 * The copy keeps isPositive, so both variants survive being copied.
	 */
	override fun copy(): ExecutableAction = ShowRateAction(isPositive)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		super.writeToParcel(dest, flags)
		dest.writeInt(if (isPositive) 1 else 0)
	}

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<ShowRateAction> {
			override fun createFromParcel(source: Parcel): ShowRateAction = ShowRateAction(source)
			override fun newArray(size: Int): Array<ShowRateAction?> = arrayOfNulls(size)
		}
	}
}
