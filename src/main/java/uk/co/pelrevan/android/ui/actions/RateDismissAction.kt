/*
 * Handles dismissal of the rate prompt. A SchoolView invoker logs a dismiss event chosen by
 * isPositive and marks the prompt as passed. A HostFragment receives a Bundle tagged
 * ACTION_RATE_DISMISS. isPositive is the only state and is parcelled as an int after the base
 * fields.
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

class RateDismissAction : BaseAction {

	private var isPositive: Boolean

	constructor(isPositive: Boolean) : super() {
		this.isPositive = isPositive
	}

	constructor(p: Parcel) : super(p) {
		// This read must match the order in writeToParcel: base fields first, then this int. A
		// value of 1 means true and any other value means false.
		isPositive = p.readInt() == 1
	}

	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun invoke(invoker: ActionContext, result: Result?) {
		invoker.apply {
			super.invoke(invoker, result)

			when (this) {
				is SchoolView -> {
					ReviewPromptScreen(background).apply {
						// For example, isPositive true is logged as DISMISS and false as
						// DISMISS_NEGATIVE.
						action = if (isPositive) {
							ReviewPromptScreen.ReviewAction.DISMISS
						} else {
							ReviewPromptScreen.ReviewAction.DISMISS_NEGATIVE
						}
					}.let(background.analytics::track)

					// This is the same flag that ContactSupportAction and ShowRateAction set.
					AppPrefs.instance.edit {
						putBoolean("access_rate_app_passed", true)
					}
				}

				is HostFragment -> {
					val args = Bundle()
					args.putString(ActionType::class.java.name, "ACTION_RATE_DISMISS")

					this.onDataReceived(args)
				}
			}
		}
	}

	/**
	 * The copy keeps isPositive, so a registered prototype keeps its variant.
	 */
	override fun copy(): ExecutableAction = RateDismissAction(isPositive)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		super.writeToParcel(dest, flags)
		// Written after the base fields so that the Parcel constructor reads it back in the same
		// position.
		dest.writeInt(if (isPositive) 1 else 0)
	}

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<RateDismissAction> {
			override fun createFromParcel(source: Parcel): RateDismissAction = RateDismissAction(source)
			override fun newArray(size: Int): Array<RateDismissAction?> = arrayOfNulls(size)
		}
	}
}
