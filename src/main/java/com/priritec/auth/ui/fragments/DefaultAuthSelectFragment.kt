/*
 * Lets the user pick a sign-in method, PIN or username/email, and passes the choice to the hosting
 * component. createView builds a ButtonBarView, registers it with the SimpleFormState presenter as
 * its view contract and keeps it as the UI, so getReasonsRepository returns null until
 * onCreateView has run. Each selection handler first records the chosen login type in private
 * shared preferences, keyed by the LoginType class name. It then hands a Bundle holding a request
 * parcelable, keyed by the Result class name, to the school host's onSaveState. If getSchoolHost
 * returns null, neither the preference write nor the callback happens.
 */
package com.priritec.auth.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import app.onboarding.contracts.AuthSelectPresenter
import app.onboarding.contracts.AuthSelectUi
import app.onboarding.SimpleFormState
import presenter.AuthSelectScreen
import app.request.AuthSelectOpenPinRequest
import app.request.AuthSelectOpenUsernameOrEmailRequest
import uk.co.pelrevan.android.models.LoginType
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import app.auth.views.ButtonBarView

class DefaultAuthSelectFragment : BaseAppFragment(), AuthSelectScreen {

	private var reasonsRepository: AuthSelectUi? = null

	private val eventsRepository: AuthSelectPresenter = SimpleFormState()

	override fun getReasonsRepository(): AuthSelectUi? = reasonsRepository

	override fun getEventsRepository(): AuthSelectPresenter = eventsRepository

	protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
		val view = ButtonBarView(this, inflater, container)
		view.inflateLayout()
		this.eventsRepository.setViewContract(view)
		this.reasonsRepository = view
		return view.root
	}

	override fun onPinSelected() {
		this.getSchoolHost()?.let { callback ->
			getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)!!.edit {
				putString(LoginType::class.java.name, "PIN")
			}
			callback.onSaveState(Bundle().also {
				it.putParcelable(Result::class.java.name, AuthSelectOpenPinRequest())
			})
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return this.createView(inflater, container)
	}

	override fun requestFocus(): Boolean {
		// Returns false before the view is created, because reasonsRepository is still null then.
		return this.reasonsRepository?.root?.requestFocus() ?: false
	}

	override fun onUsernameOrEmailSelected() {
		this.getSchoolHost()?.let { callback ->
			getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)!!.edit {
				putString(LoginType::class.java.name, "USERNAME_OR_EMAIL")
			}
			callback.onSaveState(Bundle().also {
				it.putParcelable(
					Result::class.java.name,
					AuthSelectOpenUsernameOrEmailRequest()
				)
			})
		}
	}
}
