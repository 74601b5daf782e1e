/*
 * Runs every dialog inside a ScreenActivity whose navigator is a RecordingNavigator. Opening a
 * dialog therefore only records its Account2 destination, and any result lands in a list instead
 * of navigating. Each test asks the activity to open a dialog. showOpened then takes the last
 * recorded destination, copies its destination arguments onto a new dialog fragment, shows it and
 * idles the looper so the dialog exists. Clicks are followed by another idle, after which results
 * holds the extras produced by the dialog's action.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.base2.SchoolView
import app.navigation2.AlertDialogArguments
import app.navigation2.DialogNavArgs
import app.navigation2.TutorialNavArgs
import app.navigation4.IdRes
import app.navigation5.Navigator
import com.priritec.workset.ui.actions.WorksetReviewOverdueItemsAction
import destinations.Account2
import intentholder.HasJetpackFragmentIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TutorialFrame
import uk.co.pelrevan.android.models.TutorialItem
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.BaseAction
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import uk.co.pelrevan.android.ui.actions.RetryLoadingAction
import uk.co.pelrevan.android.ui.fragments.intents.PromoAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TutorialAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import uk.co.pelrevan.android.ui.viewModels.EventObserver

/**
 * The dialogs the program shows over a screen. The activity opens each through its navigator (its
 * showFragment and showDatePicker, or a screen's navigateTo with the dialog's fragment intent); the
 * dialog gets the arguments that the intent's navigation action carries, as the navigation graph
 * hands them over. Each shows its texts, and its button runs the action it was given against the
 * activity, whose navigator takes the action's result back to the screen underneath.
 */
@RunWith(RobolectricTestRunner::class)
class AppDialogsTest {

    /** The activity's navigator, recording what it opens and the results handed back. */
    class RecordingNavigator : Navigator {
        /**
         * Destinations are kept in the order navigateTo received them, and showOpened reads only
         * the last one.
         */
        val opened = ArrayList<Account2>()
        /**
         * handleResult and returnResult both append here, so the tests do not depend on which of
         * the two the activity uses.
         */
        val results = ArrayList<AppNavigationResult>()
        override fun getScreen(): Account2? = null
        override fun canNavigateBack() = false
        override fun handleResult(appNavigationResult: AppNavigationResult) {
            results.add(appNavigationResult)
        }
        override fun navigateTo(account2: Account2, list: List<*>?) {
            opened.add(account2)
        }
        override fun returnResult(appNavigationResult: AppNavigationResult) {
            results.add(appNavigationResult)
        }
        override fun restoreState(bundle: Bundle?, eventObserver: EventObserver) {}
    }

    class ScreenActivity : BaseActivity() {
        val recorder = RecordingNavigator()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before super.onCreate so it applies when the activity
            // builds its window. setNavigator then puts the recorder in place of the activity's
            // navigator.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setNavigator(recorder)
        }
    }

    /**
     * JUnit creates a new test-class instance for each test, so every test gets a fresh activity
     * and an empty recorder.
     */
    private val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Shows [dialog] with the arguments of the destination that the navigator was last asked to open. */
    private fun <T : DialogFragment> showOpened(dialog: T): T {
        // The cast throws if the last opened destination has no Jetpack fragment intent. The
        // arguments come from destinationArguments.account, which carries what the navigation
        // action hands over.
        val intent = (activity.recorder.opened.last() as HasJetpackFragmentIntent).jetpackFragmentIntent
        dialog.arguments = intent.destinationArguments.account.arguments
        dialog.show(activity.supportFragmentManager, "dialog")
        idle()
        return dialog
    }

    /**
     * single() fails the test if the click produced no result or more than one, and the extras
     * must be non-null.
     */
    private fun resultExtras(): Bundle = activity.recorder.results.single().extras!!

    @Test
    fun theAlertsOkButtonRunsItsAction() {
        // showFragment goes through the navigator, so this call only records a destination, and
        // showOpened then displays it.
        activity.showFragment(AlertDialogArguments(0L, title = "No connection", message = "Try again?",
            positiveButtonText = "Retry", positiveButtonAction = RetryLoadingAction()))
        val dialog = showOpened(DefaultAppAlertDialogFragment()).dialog as AlertDialog
        assertEquals("Try again?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The OK click retries nothing here; it hands RetryLoadingAction's provider id back under
        // the ActionType key.
        assertEquals(RetryLoadingAction.PROVIDER_ID, resultExtras().getString(ActionType::class.java.name))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun thePromoShowsItsTextsAndItsButtonClosesIt() {
        // As the premium description shows it: texts and a button label, no action.
        activity.permissions!!.navigateTo(PromoAlertDialogFragmentIntent(DialogNavArgs(0L, "Premium",
            "See more of the week", "Show me")))
        val dialog = showOpened(DefaultPromoAlertDialogFragment()).dialog!!
        assertEquals("See more of the week", dialog.findViewById<TextView>(IdRes.message).text.toString())
        val button = dialog.findViewById<TextView>(IdRes.actionButton)
        assertEquals("Show me", button.text.toString())

        button.performClick()
        idle()

        // An empty results list shows that the button, which was given no action, sent nothing to
        // the navigator.
        assertFalse(dialog.isShowing)
        assertTrue(activity.recorder.results.isEmpty())
    }

    @Test
    fun thePromosButtonReportsTheDialogItCameFrom() {
        val reported = ArrayList<String?>()
        // The action records the result's result string when invoked. copy returns the action
        // itself and execute does nothing, so only invoke leaves a trace.
        val action = object : BaseAction() {
            override fun copy(): ExecutableAction = this
            override fun execute(activity: SchoolView, resultHolder: ResultHolder?) = Unit
            override fun invoke(invoker: ActionContext, result: Result?) { reported.add(result?.result) }
        }
        // This dialog is shown directly rather than through the navigator, under the tag
        // "ALERT_DEFAULT", which is also how the reported string begins.
        DefaultPromoDialogFragment.create("Premium", "See more of the week", "Show me", action)
            .show(activity.supportFragmentManager, "ALERT_DEFAULT")
        idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("ALERT_DEFAULT") as DialogFragment).dialog!!

        dialog.findViewById<TextView>(IdRes.actionButton).performClick()
        idle()

        assertEquals(listOf("ALERT_DEFAULT/OK"), reported)
    }

    @Test
    fun theTutorialsTopButtonRunsItsAction() {
        // One tutorial item with one frame, built from platform strings and a platform drawable.
        val items = arrayListOf(TutorialItem(android.R.string.ok, android.R.string.cancel,
            listOf(TutorialFrame(android.R.drawable.ic_menu_add, 3000L))))
        activity.permissions!!.navigateTo(TutorialAlertDialogFragmentIntent(TutorialNavArgs(0L, items,
            "Review them", WorksetReviewOverdueItemsAction(), "Got it")))
        val dialog = showOpened(DefaultTutorialAlertDialogFragment()).dialog!!
        val top = dialog.findViewById<TextView>(IdRes.tutorialSkip)
        assertEquals("Review them", top.text.toString())
        assertEquals("Got it", dialog.findViewById<TextView>(IdRes.actionButton).text.toString())

        top.performClick()
        idle()

        assertEquals(WorksetReviewOverdueItemsAction.PROVIDER_ID, resultExtras().getString(ActionType::class.java.name))
        // The action was built without arguments, yet its result carries a tab position of 2.
        assertEquals(2, resultExtras().getInt(WorksetReviewOverdueItemsAction.TAB_POSITION))
    }

    @Test
    fun theDatePickerHandsThePickedDateBack() {
        activity.showDatePicker("ALERT_SELECT_DATE", 2026, 11, 14, null, null)
        val dialog = showOpened(DefaultDatePickerDialogFragment()).dialog as DatePickerDialog
        // updateDate changes the picker before the OK click, so the result must carry the new
        // values, not the ones showDatePicker opened with.
        dialog.datePicker.updateDate(2027, 0, 5)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val extras = resultExtras()
        assertEquals("ALERT_SELECT_DATE", extras.getString(ActionType::class.java.name))
        // The month stays zero-based as the picker reports it: 0 goes back as 0, not shifted to 1.
        assertEquals(listOf(2027, 0, 5), listOf(extras.getInt("year"), extras.getInt("month"), extras.getInt("day")))
    }
}
