/*
 * The document details screen's host contract: fragment hosting, preferences and resources
 * inherited, plus the view model, presenter and details view.
 */
package app.documents4

import com.priritec.documents.ui.fragments.contracts.DocumentDetailsFragmentContract

import app.prefs.PreferencesHelper

import fragmentargs.HostFragment

import fragmentargs.ResourceProvider

import documents.views.DocumentDetailsPresenterContract
import documents.views.DocumentDetailsViewContract

interface DocumentDetailsContract : HostFragment, PreferencesHelper, ResourceProvider {

	val viewModel: DocumentDetailsFragmentContract.ViewModel
	val presenter: DocumentDetailsPresenterContract
	/**
	 * Nullable, unlike viewModel and presenter, so callers must handle there being no view.
	 */
	fun getDetailsView(): DocumentDetailsViewContract?

}
