/*
 * Hosts the settings screen by wiring three collaborators: a model, a view contract and a
 * ViewModel kept per data access id. onCreate builds the ViewModel from the activity's intent
 * extras, gives it repositories and attaches it to the model. onCreateView builds the view,
 * attaches it to the model and keeps it as the contract. onActivityCreated then restores saved
 * state into the model. Picked or captured images come back through onActivityResult and are
 * passed to the contract on the view's queue.
 */
package com.priritec.misc.ui.fragments

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import com.priritec.misc.ui.fragments.contracts.SettingsFragmentContract
import com.priritec.misc.ui.fragments.contracts.SettingsFragmentModel
import com.priritec.misc.ui.fragments.contracts.SettingsFragmentView
import com.priritec.misc.ui.fragments.models.SettingsFragmentModelImpl
import com.priritec.misc.ui.fragments.viewModels.DefaultSettingsFragmentViewModel
import com.priritec.misc.ui.fragments.views.DefaultSettingsView
import uk.co.pelrevan.android.repositories.ProfilesRepository
import uk.co.pelrevan.android.repositories.SchoolPrivateInfosRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.AppViewModelFactory

class DefaultSettingsFragment : BaseAppFragment(), SettingsFragmentDelegate {



    /**
     * Null until createView runs; every use below goes through a safe call, so a missing view
     * silently skips the action.
     */
    private var contract: SettingsFragmentView? = null
    /**
     * Set in onCreate; getViewModel before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SettingsFragmentContract.ViewModel
    /**
     * Built when the fragment is constructed and given this fragment, so it exists before any
     * lifecycle callback.
     */
    private val model: SettingsFragmentModel = SettingsFragmentModelImpl(this)


    private fun initViewModel(){

        val args = activity?.intent?.extras
        // Missing extras and a missing key both give 0, so such screens share the ":0" ViewModel.
        model.setDataAccessId(args?.getLong("dataAccessId") ?: 0L)

        val factory = AppViewModelFactory(requireApp())


        // One ViewModel per data access id
        viewModel = ViewModelProviders.of(
                this,factory
        )
                .get(SettingsFragmentContract.ViewModel::class.java.name+":"+model.getDataAccessId(),DefaultSettingsFragmentViewModel::class.java) as SettingsFragmentContract.ViewModel

        // Repositories are set on every onCreate, so a retained ViewModel gets new instances after
        // recreation.
        viewModel.setProfilesRepository(ProfilesRepository(requireApp()))
        viewModel.setSchoolPrivateInfosRepository(SchoolPrivateInfosRepository(requireApp()))


        model.attachViewModel(viewModel)

    }

    private fun restoreState(savedInstanceState: Bundle?){

        model.restoreState(savedInstanceState)

    }


    /**
     * Null while no contract exists; tablets get the tablet root instead of the normal root.
     */
    override fun getContentView(): View? = if (model.isTablet()) contract?.getTabletRoot() else contract?.getRoot()


    override fun onVisibilityChanged(visible: Boolean) {
        model.setVisible(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater,container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so state is restored with the view already attached to the
        // model.
        restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        model.saveState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        model.onViewDestroyed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are dropped when the activity is not an app activity.
        getAppActivity()?.let {activity->

            when(requestCode){
                // Image returned as a data URI
                2002          -> {

                    if (resultCode == RESULT_OK && data != null && data.data != null) {
                        // Posted so the contract handles the URI on the view's message queue;
                        // requireView throws if the view is already gone.
                        requireView().post {contract?.onImageSelected(data.data)  }
                    }

                }
                // Photo stored in the camera folder
                2004      -> {

                    // Needs a profile and a file name that the model recorded before the camera
                    // was started.
                    if (resultCode == RESULT_OK && model.getProfile() != null && model.getImageFileName() != null) {
                        val imageFileName = model.getImageFileName()
                        val f = background?.getFileStorage()?.getFile("camera",imageFileName)

                        // A missing or zero-length file is treated as a cancelled capture and
                        // ignored.
                        if (f != null && f.exists() && f.length() > 0) {

                            // Throws IllegalArgumentException if the authority has no matching
                            // FileProvider configuration or the file lies outside its paths.
                            val contentUri = FileProvider.getUriForFile(activity.getAppContext(), "uk.co.pelrevan.android.fileprovider",f)

                            requireView().post {contract?.onImageSelected(contentUri)   }
                        }

                    }

                }

            }
        }

    }


    override fun getContract(): SettingsFragmentView? {
        return contract
    }


    override fun getViewModel(): SettingsFragmentContract.ViewModel {
        return viewModel
    }


    override fun getModel(): SettingsFragmentModel {
        return model
    }

    override fun loadData(data: Bundle) {
        model.loadData(data)
    }


    override fun requestContentFocus(): Boolean {
        // Always focuses the normal root, even on tablets where getContentView returns the tablet
        // root; false when there is no contract.
        return contract?.getRoot()?.requestFocus() ?: false
    }


    fun setContract(contract: SettingsFragmentView?) {
        this.contract = contract
    }



    fun setViewModel(viewModel: SettingsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }


    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {

        // The view is set up, attached to the model, then stored as the contract; its root becomes
        // the fragment's view.
        val contract = DefaultSettingsView(this,inflater, container)


        contract.setup()


        model.attachView(contract)

        setContract(contract)

        return contract.getRoot()
    }

}
