/*
 * Handles a contact-support choice according to who invokes it, always after the inherited invoke.
 * A SchoolView logs a RATE analytics event, marks the rate prompt as passed in AppPrefs and opens
 * a help URL with ACTION_VIEW. A HostFragment is instead given a Bundle tagged
 * ACTION_CONTACT_SUPPORT.
 */
package uk.co.pelrevan.android.ui.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.analytics.events.ReviewPromptScreen
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.actions.ActionType
import fragmentargs.HostFragment
import app.prefs.AppPrefs
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Result

class ContactSupportAction : BaseAction {

	constructor()

	constructor(p: Parcel) : super(p)

	override fun execute(activity: SchoolView, t: ResultHolder?) {}

	override fun invoke(invoker: ActionContext, result: Result?) {
		invoker.apply {
			super.invoke(invoker, result)

			// An invoker that is neither of these types gets only the inherited behaviour.
			when (this) {
				is SchoolView -> {
					ReviewPromptScreen(background).apply {
						action = ReviewPromptScreen.ReviewAction.RATE
					}.let(background.analytics::track)

					val url = "https://helpdesk.example/help/ContactUs"
					val uri = Uri.parse(url)

					// The flag is written before the link is opened, so it stays set even if no
					// app can open the link.
					AppPrefs.instance.edit {
						putBoolean("access_rate_app_passed", true)
					}
					val intent = Intent(Intent.ACTION_VIEW, uri)

					try {
						this.startActivity(intent)
					} catch (e: ActivityNotFoundException) {
						this.setSelectedTab(StringIds.noAppToOpenLink, 0)
					}
				}

				is HostFragment -> {
					val args = Bundle()
					// The key is the fully qualified name of ActionType, so the receiver must read
					// the tag with that same key.
					args.putString(ActionType::class.java.name, "ACTION_CONTACT_SUPPORT")

					this.onDataReceived(args)
				}
			}
		}
	}

	override fun copy(): ExecutableAction = ContactSupportAction()

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<ContactSupportAction> {
			override fun createFromParcel(source: Parcel): ContactSupportAction = ContactSupportAction(source)
			override fun newArray(size: Int): Array<ContactSupportAction?> = arrayOfNulls(size)
		}
	}
}
