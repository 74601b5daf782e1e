/*
 * Hosts the main drawer and leaves its state and logic to a MainDrawerModel. onCreate restores
 * saved model state, and onCreateView builds a MainDrawerViewHolder and attaches it to the model.
 * onActivityCreated makes the binder, then onStart binds it to drawerHost, sets up the view model
 * and starts the model. onSaveInstanceState writes the model state back to the Bundle. Because of
 * this order, the holder and binder exist before the model starts.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import uk.co.pelrevan.android.repositories.ProfilesRepository
import uk.co.pelrevan.android.repositories.SchoolPrivateInfosRepository2
import uk.co.pelrevan.android.ui.fragments.contracts.MainDrawerFragmentContract
import uk.co.pelrevan.android.ui.fragments.contracts.MainDrawerModel
import uk.co.pelrevan.android.ui.fragments.contracts.MainDrawerViewContract
import uk.co.pelrevan.android.ui.fragments.holders.MainDrawerViewHolder
import uk.co.pelrevan.android.ui.fragments.models.DefaultMainDrawerModel
import uk.co.pelrevan.android.ui.fragments.providers.binders.DefaultDrawerBinder
import uk.co.pelrevan.android.ui.fragments.providers.binders.DrawerBinder
import uk.co.pelrevan.android.ui.fragments.viewModels.DefaultUnknownMainDrawerFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.ViewModelFactory

class DefaultMainDrawerFragment : BaseAppFragment(), MainDrawerView {

	//region Fields and Getters/Setters
	private val model: MainDrawerModel = DefaultMainDrawerModel()
	override var drawerView: MainDrawerViewContract? = null
	override lateinit var viewModel: MainDrawerFragmentContract.ViewModel
	private var binder: DrawerBinder? = null

	//endregion

	//region Private Methods
	private fun initViewModel() {
		// Uses the view model from the model's provider when there is one, or else a
		// DefaultUnknownMainDrawerFragmentViewModel. This runs on every onStart, so the view model
		// and its repositories are assigned afresh each time.
		viewModel = model.modelProvider()?.requireViewModel(
			this,
			ViewModelProvider(this, ViewModelFactory(appContext))
		) ?: DefaultUnknownMainDrawerFragmentViewModel(appContext)
		viewModel.profilesRepository = ProfilesRepository(appContext)
		viewModel.schoolPrivateInfosRepository = SchoolPrivateInfosRepository2(appContext)
		model.bindViewModel(viewModel)
	}

	private fun restoreModelState(savedInstanceState: Bundle?) {
		model.restoreState(savedInstanceState)
	}

	//endregion

	//region Override Methods
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		restoreModelState(savedInstanceState)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val holder = MainDrawerViewHolder(this, inflater, container)
		holder.initViews()
		model.attachHolder(holder)
		// Set after the holder is attached, so drawerView and the model refer to the same holder.
		drawerView = holder
		return holder.rootView
	}

	override fun getModel(): MainDrawerModel {
		return this.model
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		binder = DefaultDrawerBinder(this)
	}

	override fun onSaveInstanceState(out: Bundle) {
		super.onSaveInstanceState(out)
		model.saveState(out)
	}

	override fun onStart() {
		super.onStart()
		// If onActivityCreated has not run, binder is null and the model is given a null binding.
		model.setBinding(binder?.bind(drawerHost))
		initViewModel()
		model.start()
	}
	//endregion
}
