/*
 * Hosts the student management screen by wiring a model, a view contract and a ViewModel kept per
 * data access id. onCreate reads the id from the activity's intent, builds the ViewModel with its
 * repositories and attaches it to the model. If the model is not yet initialized, it is seeded
 * with the current user. onCreateView builds and attaches the view, and onActivityCreated restores
 * saved state. Editing and entity changes from the delegate interface are stored in the model.
 */
package com.priritec.misc.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.priritec.misc.ui.fragments.contracts.StudentManagementFragmentContract
import com.priritec.misc.ui.fragments.contracts.StudentManagementModel
import com.priritec.misc.ui.fragments.contracts.StudentManagementView
import com.priritec.misc.ui.fragments.models.StudentManagementModelImpl
import com.priritec.misc.ui.fragments.viewModels.DefaultStudentManagementFragmentViewModel
import com.priritec.misc.ui.fragments.views.DefaultStudentManagementView
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.repositories.ProfilesRepository
import uk.co.pelrevan.android.repositories.UsersRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.AppViewModelFactory

class DefaultStudentManagementFragment : BaseAppFragment(), StudentManagementDelegate {


    /**
     * Null until createView runs.
     */
    private var contract: StudentManagementView? = null
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StudentManagementFragmentContract.ViewModel
    private val model: StudentManagementModel = StudentManagementModelImpl()


    private fun initViewModel(){

        val args = activity?.intent?.extras
        // Missing extras and a missing key both give 0.
        model.setDataAccessId(args?.getLong("dataAccessId") ?: 0L)

        val factory = AppViewModelFactory(requireApp())


        // One ViewModel per data access id
        viewModel = ViewModelProviders.of(
                this,factory
        )
                .get(StudentManagementFragmentContract.ViewModel::class.java.canonicalName+":"+model.getDataAccessId(),DefaultStudentManagementFragmentViewModel::class.java) as StudentManagementFragmentContract.ViewModel

        viewModel.setProfilesRepository(ProfilesRepository(requireApp()))
        viewModel.setUsersRepository(UsersRepository(requireApp()))


        model.attachViewModel(viewModel)

        // Runs in onCreate, before restoreState, so it sees the model before any saved bundle is
        // applied.
        if (!model.isInitialized()){
            loadUserForNewStudent()
        }



    }



    private fun loadUserForNewStudent(){
        // Without an app activity nothing is set and the model stays uninitialized.
        getAppActivity()?.let {

            model.setInitialized(true)

            // The user id is only set when token data exists; the current user is set in either
            // case.
            getTokenData()?.let {tokenData->
                model.setUserId(tokenData.getUserId())
            }

            model.setUser(getCurrentUser())

        }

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

    override fun getContract(): StudentManagementView? {
        return contract
    }

    override fun getViewModel(): StudentManagementFragmentContract.ViewModel {
        return viewModel
    }

    override fun isEditing(): Boolean {
        return model.isEditing()
    }

    override fun getModel(): StudentManagementModel {
        return model
    }

    override fun clearEntity(){
        model.setEntity(null)
    }

    fun setContract(contract: StudentManagementView?) {
        this.contract = contract
    }

    override fun setEditing(editing: Boolean){

        // Repeating the current mode is a no-op, so the modified flag and menu stay untouched.
        if (model.isEditing() == editing) return

        model.setEditing(editing)

        // Switching modes in either direction discards the modified flag.
        model.setModified(false)



        // Rebuilds the options menu so its items reflect the new mode.
        activity?.invalidateOptionsMenu()


    }

    fun setViewModel(viewModel: StudentManagementFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun loadEntity(entity: AppEntity){
        model.setEntity(entity)
    }


    /**
     * Setup runs before the view is attached to the model and stored as the contract; the returned
     * root is the fragment's view.
     */
    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {

        val contract = DefaultStudentManagementView(this,inflater, container)
        contract.setup()


        model.attachView(contract)

        setContract(contract)

        return contract.getRoot()


    }

}
