/*
 * Edits one reminder, with ReminderUpsertPresenterImpl as the model reached through
 * eventsRepository and a TaskEditorView as its view. onCreateView builds the view and registers it
 * with the model. onViewCreated then restores model state from the saved bundle or from defaults,
 * fetches a view model keyed by the model's dataAccessId, binds it and starts the load, in that
 * order. The save menu item saves through the model, and its title depends on whether the reminder
 * already has an id.
 */
package com.priritec.reminders.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.priritec.reminders.ui.fragments.contracts.ReminderUpsertFragmentContract
import com.priritec.reminders.ui.fragments.viewModels.DefaultReminderUpsertFragmentViewModel
import fendaza.ReminderViewModel
import app.reminders3.ReminderEditModel
import app.reminders3.ReminderEditView
import app.reminders.presenter.ReminderUpsertPresenterImpl
import res.IdRes
import res.MenuRes
import app.navigation4.StringIds
import app.analytics3.ErrorHandler
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import todo.ui.edit.TaskEditorView

class DefaultReminderUpsertFragment : BaseAppFragment(), ReminderViewModel, ViewTreeObserver.OnGlobalLayoutListener {
    override fun onDataReceived(data: Bundle) { eventsRepository.receiveData(data) }
    var upsertView: ReminderEditView? = null; set(value) { field = value }
    override fun getReasonsRepository(): ReminderEditView? = upsertView
    lateinit var viewModel: ReminderUpsertFragmentContract.ViewModel
    /**
     * Created with each fragment instance; model state crosses recreation only through saveState
     * and restoreState.
     */
    private val presenter = ReminderUpsertPresenterImpl()
    override fun getEventsRepository(): ReminderEditModel = presenter
    private var analytics: ErrorHandler? = null
    /**
     * Used when there is no saved state: dataAccessId comes from the activity's intent extras (0
     * when there are none), and every origin field starts at -1.
     */
    private fun createDefaultArgs(): Bundle {
        return Bundle().apply {
            this.putLong("dataAccessId", activity?.intent?.extras?.getLong("dataAccessId") ?: 0L)
            this.putInt("originYear", -1)
            this.putInt("originMonth", -1)
            this.putInt("originDay", -1)
            this.putInt("originHour", -1)
            this.putInt("originMinute", -1)
            this.putInt("originSecond", -1)
        }
    }
    private fun requestInitialLoad() {
        presenter.initialize()
    }
    private fun restoreState(bundle: Bundle) {
        eventsRepository.restoreState(bundle)
    }
    /**
     * The view is initialized before the model takes it as listener, and upsertView is set so
     * getReasonsRepository returns it.
     */
    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val contentView = TaskEditorView(this, inflater, container)
        contentView.initialize()
        eventsRepository.setListener(contentView)
        upsertView = contentView
        return contentView.root
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options menu callbacks below are never called.
        setHasOptionsMenu(true)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater = inflater, container = container)
    }
    /**
     * Runs after the first layout pass and then removes itself, so it fires once per view.
     */
    override fun onGlobalLayout() {
        eventsRepository.setRepeating(true)
        upsertView?.publishAnchorBounds()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu items for use in the action bar
        inflater.inflate(MenuRes.reminderUpsert, menu)
    }
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(IdRes.actionSave) ?: return
        // A reminder with id 42 gets the update title; a null reminder or id 0 falls through to
        // the create title.
        eventsRepository.getReminder().let {
            if (it != null && it.id != 0L) {
                item.setTitle(StringIds.menuUpdate)
                return
            }
        }
        item.setTitle(StringIds.menuCreate)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }
    override fun onStart() {
        super.onStart()
        presenter.refreshState()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == IdRes.actionSave) {
            eventsRepository.save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics = getSchoolHost()?.background?.analytics
        view.viewTreeObserver?.addOnGlobalLayoutListener(this)
        // savedInstanceState is null on first creation, so the defaults seed the model; this runs
        // before the lookup below, which reads dataAccessId from the model.
        restoreState(savedInstanceState ?: createDefaultArgs())
        val app = appContainer
        // The key appends dataAccessId, so each id gets its own view model in this fragment's
        // store: id 7 uses the contract's class name followed by ":7".
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(app))
            .get(
                ReminderUpsertFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId,
                DefaultReminderUpsertFragmentViewModel::class.java
            )
        eventsRepository.bindViewModel(viewModel)
        // The view model is bound before initialize, so the first load already has it.
        requestInitialLoad()
    }
    override fun onStop() {
        // Leaving the screen clears the selection for a reminder that was never saved (null or id
        // 0); a saved one keeps it.
        val reminderInProgress = eventsRepository.getReminder()
        if (reminderInProgress == null || reminderInProgress.id == 0L) {
            eventsRepository.clearSelection()
        }
        super.onStop()
    }
}
