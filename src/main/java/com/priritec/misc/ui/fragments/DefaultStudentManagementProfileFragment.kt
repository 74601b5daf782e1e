/*
 * Hosts the student profile screen with a model, a view contract and a ViewModel kept per data
 * access id, using the same lifecycle order as the other management fragments. onCreate builds the
 * ViewModel with its repositories, attaches it to the model and marks an uninitialized model as
 * initialized. onCreateView builds and attaches the view, and onActivityCreated restores saved
 * state. The delegate methods toggle editing and flag a refresh, while entity loading and clearing
 * do nothing.
 */
package com.priritec.misc.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.priritec.misc.ui.fragments.contracts.StudentManagementProfileFragmentContract
import com.priritec.misc.ui.fragments.contracts.StudentManagementProfileModel
import com.priritec.misc.ui.fragments.contracts.StudentManagementProfileView
import com.priritec.misc.ui.fragments.models.StudentManagementProfileModelImpl
import com.priritec.misc.ui.fragments.viewModels.DefaultStudentManagementProfileFragmentViewModel
import com.priritec.misc.ui.fragments.views.DefaultStudentManagementProfileView
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.repositories.ProfilesRepository
import uk.co.pelrevan.android.repositories.UserIdentitiesRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.AppViewModelFactory

class DefaultStudentManagementProfileFragment : BaseAppFragment(), ProfileDelegate {


    /**
     * Null until createView runs.
     */
    private var contract: StudentManagementProfileView? = null
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StudentManagementProfileFragmentContract.ViewModel
    private val model: StudentManagementProfileModel = StudentManagementProfileModelImpl()


    private fun initViewModel(){

        val factory = AppViewModelFactory(requireApp())


        // One ViewModel per data access id
        viewModel = ViewModelProviders.of(
                this,factory
        )
                .get(StudentManagementProfileFragmentContract.ViewModel::class.java.name+":"+model.getDataAccessId(),DefaultStudentManagementProfileFragmentViewModel::class.java) as StudentManagementProfileFragmentContract.ViewModel

        viewModel.setProfilesRepository(ProfilesRepository(requireApp()))
        viewModel.setUserIdentitiesRepository(UserIdentitiesRepository(requireApp()))


        model.attachViewModel(viewModel)

        // Checked in onCreate, before restoreState applies any saved bundle.
        if (!model.isInitialized()){
            loadUserForNewStudent()
        }



    }



    private fun loadUserForNewStudent(){
        // Without an app activity the model stays uninitialized; with one, only the flag is set,
        // not any user data.
        getAppActivity()?.let {

            model.setInitialized(true)


        }

    }


    override fun setEditing(editing: Boolean) {
        // Repeating the current mode is a no-op; otherwise the modified flag is cleared and the
        // options menu is rebuilt.
        if (model.isEditing() == editing) return

        model.setEditing(editing)

        model.setModified(false)



        activity?.invalidateOptionsMenu()
    }

    override fun isEditing(): Boolean {
        return model.isEditing()
    }

    override fun loadEntity(entity: AppEntity) {
    }

    override fun onVisibilityChanged(visible: Boolean, bundle: Bundle?) {
        // Sets the refresh flag on every change, whether the fragment becomes visible or hidden.
        model.setNeedsRefresh(true)
    }

    override fun clearEntity() {

    }


    private fun restoreState(savedInstanceState: Bundle?){

        model.restoreState(savedInstanceState)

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

    override fun getContract(): StudentManagementProfileView? {
        return contract
    }

    override fun getViewModel(): StudentManagementProfileFragmentContract.ViewModel {
        return viewModel
    }


    override fun getModel(): StudentManagementProfileModel {
        return model
    }

    fun setContract(contract: StudentManagementProfileView?) {
        this.contract = contract
    }


    fun setViewModel(viewModel: StudentManagementProfileFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }


    /**
     * Setup runs before the view is attached to the model and stored as the contract; the returned
     * root is the fragment's view.
     */
    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {

        val contract = DefaultStudentManagementProfileView(this,inflater, container)
        contract.setup()


        model.attachView(contract)

        setContract(contract)

        return contract.getRoot()


    }

}
