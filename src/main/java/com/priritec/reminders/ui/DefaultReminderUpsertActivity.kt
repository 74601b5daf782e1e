/*
 * Hosts the reminder editor fragment placed in upsertContainer and relays system dialogs to it.
 * onCreate sets the layout, the toolbar and the action factory, then attaches the fragment. Date
 * and time pickers are shown as dialog fragments tagged by key, and their results go to the
 * fragment's eventsRepository as bundles tagged with an action name. Back and Up ask for
 * confirmation, while closeScreen clears the draft, sets the result and finishes.
 */
package com.priritec.reminders.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import fendaza.ReminderViewModel
import on.LayoutRes
import on.StringRes
import on.ViewIds
import fragmentargs.DatePickerRangeLimiter
import fragmentargs.TimePickerRangeLimiter
import app.prefs.AppPrefs
import res.IdRes
import app.navigation4.StringIds
import app.dialogs.ReminderOrigin
import uk.co.pelrevan.android.ui.actions.ActionRegistry2
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.actions.ActionFactory
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.DefaultDatePickerDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.DefaultTimePickerDialogFragmentLegacy

class DefaultReminderUpsertActivity : BaseActivity(), ReminderOrigin {
    private lateinit var actionFactory: ActionFactory
    /**
     * Assigned only when the toolbar yields a support action bar; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionBar: ActionBar
    /**
     * Needs the content view set first, because setupActionBar looks up the toolbar in the
     * inflated layout.
     */
    private fun initDependencies() {
        actionFactory = ActionRegistry2()
        setupActionBar()
    }
    private fun setupActionBar() {
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))
        val bar = supportActionBar
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setHomeButtonEnabled(true)
            showMessageRes(StringRes.upsertTitle)
            actionBar = bar
        }
    }
    /**
     * Returns the single ActionRegistry2 built in onCreate; calling it earlier throws because the
     * field is lateinit.
     */
    override fun getActions() = actionFactory
    /** Nothing asks the editor to refresh: its presenter redraws the fields on each change. */
    override fun refresh() {}
    /**
     * The model is reset to all-day and the draft flag cleared only when the container holds a
     * ReminderViewModel. The method ends with the base onBackPressed rather than this class's
     * override, so the exit confirmation is not shown again.
     */
    override fun closeScreen() {
        val activeFragment = findFragment(ViewIds.upsertContainer)
        (activeFragment as? ReminderViewModel)?.let { topFragment ->
            topFragment.eventsRepository.setAllDay(true)
            with(AppPrefs.getPreferenceStore()) {
                val discardDraft = ClearDraftEdit
                edit(discardDraft)
            }
        }
        // Report success when the screen was opened for a saved assignment
        val assignment = intent?.extras?.getParcelable<Assignment>(Assignment::class.java.name)
        // An id of 0 marks a reminder that was never saved, so that case and a missing extra leave
        // the result unset; otherwise RESULT_OK is returned with the original intent.
        if (assignment != null && assignment.id != 0L) {
            setResult(Activity.RESULT_OK, intent)
        }
        // Finish the activity, allowing the back stack to return the user appropriately
        super.onBackPressed()
    }
    // Fragment Functions
    fun initUpsertFragment() {
        // The fragment comes from the layout; a container holding any other fragment type, or
        // none, is left alone.
        val activeFragment = findFragment(ViewIds.upsertContainer)
        (activeFragment as? ReminderViewModel)?.let { topFragment ->
            attachReminderFragment(topFragment)
        }
    }
    /** Attaches the editor's fragment found in upsertContainer (the layout's fragment) to this activity. */
    private fun attachReminderFragment(fragment: ReminderViewModel) {
        // commitNow runs the attach synchronously, so it is finished before onCreate returns.
        supportFragmentManager.beginTransaction().attach(fragment as Fragment).commitNow()
    }
    override fun showTimePicker(
        key: String,
        listeningHour: Int,
        listeningMin: Int,
        minHour: Int, minMinute: Int,
        maxHour: Int,
        validation: TimePickerRangeLimiter?,
        timeSettingListener: TimePickerDialog.OnTimeSetListener?
    ) {
        // The dialog uses key as its tag; one shown with ALERT_SELECT_TIME is found again in
        // onResume to restore its listener.
        DefaultTimePickerDialogFragmentLegacy.create(
            listeningHour,
            listeningMin,
            validation,
            timeSettingListener
        ).show(supportFragmentManager, key)
    }
    override fun showDatePicker(
        key: String,
        listeningYear: Int,
        listeningMonth: Int,
        listeningDay: Int,
        validation: DatePickerRangeLimiter?,
        dateSettingListener: DatePickerDialog.OnDateSetListener?
    ) {
        DefaultDatePickerDialogFragmentLegacy.newInstance(
            listeningYear,
            listeningMonth,
            listeningDay,
            validation,
            dateSettingListener
        ).show(supportFragmentManager, key)
    }
    override fun onBackPressed() {
        // Back never finishes directly: it shows a confirm/cancel dialog tagged ALERT_EXIT_UPSERT.
        isDialogShown(DefaultAlertDialogFragmentLegacy.createWithResIds(
            0,
            StringRes.exitUpsertMessage,
            StringIds.confirm,
            0,
            StringIds.cancel,
            null
        ), "ALERT_EXIT_UPSERT")
    }
    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityReminderUpsert)
        initDependencies()
        initUpsertFragment()
    }
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val activeFragment = findFragment(ViewIds.upsertContainer)
        (activeFragment as? ReminderViewModel)?.let { topFragment ->
            topFragment.eventsRepository.receiveData(Bundle().apply {
                this.putString(ActionType::class.java.name, "ALERT_SELECT_DATE")
                this.putInt("year", year)
                this.putInt("month", month)
                this.putInt("day", day)
            })
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up goes through onBackPressed, so it shows the same exit confirmation as Back.
        if(item.itemId == android.R.id.home){
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        super.onResume()
        // Picker dialogs restored by the fragment manager after recreation are found by tag and
        // pointed back at this activity's onDateSet and onTimeSet.
        val dateSetFragment = supportFragmentManager.findFragmentByTag("ALERT_SELECT_DATE") as? DefaultDatePickerDialogFragmentLegacy
        dateSetFragment?.setOnDateSetListener(this)
        val timeSetFragment = supportFragmentManager.findFragmentByTag("ALERT_SELECT_TIME") as? DefaultTimePickerDialogFragmentLegacy
        timeSetFragment?.setTimeSetListener(this)
    }
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        val activeFragment = findFragment(ViewIds.upsertContainer)
        (activeFragment as? ReminderViewModel)?.let { topFragment ->
            topFragment.eventsRepository.receiveData(Bundle().apply {
                this.putString(ActionType::class.java.name, "ALERT_SELECT_TIME")
                this.putInt("hour", hour)
                this.putInt("minute", minute)
            })
        }
    }
}
