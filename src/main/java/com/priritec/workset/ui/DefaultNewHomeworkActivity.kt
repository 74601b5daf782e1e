/*
 * Hosts the new-homework flow: a NavHostFragment whose first child, when it is a NewHomeworkView,
 * receives navigation, activity results and draft-save listener registration. A separate
 * content-selection container is shown or hidden according to contentSelectionShown. That flag is
 * saved in the instance state and reapplied in onStart. Draft saving starts in onStart and
 * onActivityResult and is cancelled in onStop, with draftSaveStarted keeping the listener from
 * being added twice. Back presses go first to the fragment's fallback, then to an exit
 * confirmation dialog, while finishAndReturn clears the stored draft flag and leaves directly.
 */
package com.priritec.workset.ui

import uk.co.pelrevan.android.ui.actions.ActionRegistry
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import fragmentargs.DatePickerRangeLimiter
import fragmentargs.HostFragment
import homework.NewHomeworkContract
import app.prefs.AppPrefs
import app.navigation4.IdRes
import app.navigation4.StringIds
import app.config.RequestCodes
import app.config.TabIds
import app.screen.NewHomeworkView
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.actions.ActionFactory
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.DefaultContentSelectionFragment
import uk.co.pelrevan.android.ui.fragments.DefaultDatePickerDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.requests.ActivityResultRequest

class DefaultNewHomeworkActivity : BaseActivity(), NewHomeworkContract {

    private var contentSelectionView: View? = null
    private var contentSelectionShown = false
    private var currentAction: ActionFactory? = null
    private var draftSaveStarted = false
    /**
     * Takes the first fragment of the activity and, if it is a NavHostFragment, the first fragment
     * of its child manager; it is null when either list is empty or the type differs, which turns
     * every currentFragment?.run block below into a no-op.
     */
    private val currentFragment: NewHomeworkView?
        get() {

            return (supportFragmentManager.fragments.firstOrNull() as? NavHostFragment)?.let { navHostFragment ->
                navHostFragment.childFragmentManager
                    .fragments.firstOrNull() as? NewHomeworkView
            }
        }

    override fun getActions(): ActionFactory? = this.currentAction

    /**
     * The content-selection overlay is cleared and hidden before navigating, so it never stays
     * over the new destination.
     */
    override fun openScreen(screenId: Int, suspendActivity: Boolean, arguments: Bundle?) {
        contentSelectionShown = false
        hideContentSelection()
        val hostFragment: HostFragment? = currentFragment
        (hostFragment as? Fragment)?.let { NavHostFragment.findNavController(it).navigate(screenId, arguments) }
    }

    override fun finishAndReturn() {
        // With a fragment present, marks its reasons repository completed and sets
        // access_has_draft to false through ClearDraftAction.
        currentFragment?.run {
            reasonsRepository.setCompleted(true)
            AppPrefs.instance().edit(ClearDraftAction.CLEAR_DRAFT)
        }
        val presentedAssignment = intent?.extras?.getParcelable<Parcelable>(
            Assignment::class.java.name
        ) as? Assignment
        // With no assignment extra, or one whose id is 0, setResult is skipped and the caller
        // keeps whatever result was set before.
        if (presentedAssignment != null && presentedAssignment.id != 0L) {
            setResult(Activity.RESULT_OK, intent)
        }
        // Calls the superclass back handling directly, so this class's onBackPressed and its exit
        // dialog are bypassed.
        super.onBackPressed()
    }

    override fun loadData(dataAccessId: Long, requestCode: Int, contentSelector: ContentSelectionItem) {
        // The flag is set first so onSaveInstanceState and onStart keep the overlay visible after
        // recreation.
        contentSelectionShown = true
        showContentSelection()
        val args = Bundle().apply {
            putLong("dataAccessId", dataAccessId)
            putParcelable("contentSelector", contentSelector)
            putInt("requestCode", requestCode)
        }
        val defaultFragment = DefaultContentSelectionFragment()
        defaultFragment.arguments = args
        // Replaces whatever fragment the container held; the fragment reads its inputs from the
        // dataAccessId, contentSelector and requestCode argument keys.
        supportFragmentManager.beginTransaction().replace(IdRes.contentSelectionContainer, defaultFragment).commit()
    }

    private fun hideContentSelection() {
        contentSelectionView?.visibility = View.GONE
    }

    override fun showDatePicker(
        requestTag: String,
        yearLimit: Int,
        day: Int,
        month: Int,
        dayRangeLimiter: DatePickerRangeLimiter?,
        onDateSetListener: DatePickerDialog.OnDateSetListener?
    ) {
        DefaultDatePickerDialogFragmentLegacy.newInstance(
            yearLimit,
            day,
            month,
            dayRangeLimiter,
            onDateSetListener
        ).show(supportFragmentManager, requestTag);
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // startDraftSave checks draftSaveStarted, so calling it here and again in onStart
        // registers the listener only once.
        startDraftSave()
        super.onActivityResult(requestCode, resultCode, data)
        currentFragment?.run {
            // Results for request code 2002 are not forwarded to the fragment
            if (requestCode != 2002) {
                // Packs request code, result code and data into an ActivityResultRequest and
                // invokes it against the fragment.
                ActivityResultRequest().apply {
                    setRequestCode(requestCode)
                    setResultCode(resultCode)
                    setData(data)
                }.invoke(this, null)
            }
        }
    }

    override fun onBackPressed() {
        currentFragment?.run {
            // A fallback returning true consumes the back press; false or a null repository falls
            // through to the exit dialog.
            if (reasonsRepository?.fallback() == true) {
                return
            }
        }
        val discardDraftDialog = DefaultAlertDialogFragmentLegacy.createWithResIds(
            RequestCodes.exitUpsertTitle,
            StringIds.exitUpsertMessage, StringIds.exitUpsertConfirm, 0, 0, null
        )
        // Instead of leaving at once, an exit confirmation is shown under the tag
        // ALERT_EXIT_UPSERT.
        isDialogShown(discardDraftDialog, "ALERT_EXIT_UPSERT")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TabIds.activityNewHomework)
        contentSelectionView = findViewById(IdRes.contentSelectionContainer)
        hideContentSelection()
        initDependencies()
        // Defaults to false on a fresh start; the restored value is applied to the view in
        // onStart, not here.
        contentSelectionShown = savedInstanceState?.getBoolean("contentSelectionShown") ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow goes through the same back logic, so it also gets the fragment
            // fallback and the exit dialog.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("contentSelectionShown", contentSelectionShown)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (contentSelectionShown) {
            showContentSelection()
        } else {
            hideContentSelection()
        }
        startDraftSave()
    }

    override fun onStop() {
        // The listener is removed before the superclass stops the activity, and the next onStart
        // registers it again.
        cancelDraftSave()
        super.onStop()
    }

    /**
     * Editor callback passed to AppPrefs.edit that writes access_has_draft as false; CLEAR_DRAFT
     * is one shared instance, since the action holds no state.
     */
    private class ClearDraftAction : (SharedPreferences.Editor) -> Unit {

        override fun invoke(editor: SharedPreferences.Editor) {
            clearDraft(editor)
        }

        private fun clearDraft(editor: SharedPreferences.Editor) {
            editor.putBoolean("access_has_draft", false)
        }

        companion object {
            val CLEAR_DRAFT = ClearDraftAction();
        }
    }

    private fun initDependencies() {
        currentAction = ActionRegistry()
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun showContentSelection() {
        contentSelectionView?.visibility = View.VISIBLE
    }

    fun cancelDraftSave() {
        currentFragment?.run {
            // Resetting the flag lets the next startDraftSave add the listener again; with no
            // fragment, both the flag and the listener stay as they were.
            draftSaveStarted = false
            removeListener(this)
        }
    }

    fun startDraftSave() {
        currentFragment?.run {
            if (!draftSaveStarted) {
                draftSaveStarted = true
                addListener(this)
            }
        }
    }
}
