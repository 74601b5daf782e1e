package app.fragments.state

import android.os.Bundle
import app.submissions.view.EmptyStateHolder
import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.RateDismissAction

/**
 * The task list's presenter: an action handed back to the screen reaches the list, and a changed
 * to-do item is saved through the view model and shown.
 */
@RunWith(RobolectricTestRunner::class)
class WorksetFragmentPresenterTest {

    /**
     * One log shared by every recorder in a test. Each entry is the method name followed by its
     * arguments in parentheses, for example update(3, …).
     */
    private val calls = mutableListOf<String>()

    @Suppress("UNCHECKED_CAST")
    private fun <T> recorder(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls.add(method.name + (args?.joinToString(", ", "(", ")") ?: ""))
            // Primitive return types get a zero value, because a proxy that returned null for them
            // would fail on unboxing. All other types get null.
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        } as T

    @Test
    fun theRatePromptsAnswerReachesTheList() {
        val presenter = WorksetFragmentPresenter()
        presenter.attachView(recorder(EmptyStateHolder::class.java))
        // What the rate prompt's "no thanks" hands the screen.
        val screen = Proxy.newProxyInstance(
            javaClass.classLoader,
            arrayOf(fragmentargs.HostFragment::class.java, uk.co.pelrevan.android.ui.actions.ActionContext::class.java)
        ) { _, method, args ->
            if (method.name == "onDataReceived") presenter.handleAction(args[0] as Bundle)
            // The screen proxy returns null for every call; its only job is forwarding.
            null
        }
        // The action takes the proxy as its ActionContext. If it hands data back through
        // onDataReceived, the proxy passes the first argument on to handleAction.
        RateDismissAction(false).invoke(screen as uk.co.pelrevan.android.ui.actions.ActionContext, null)

        // An onLoaded call on the recorded view is the sign that the answer reached the list.
        assertTrue(calls.contains("onLoaded"))
    }

    @Test
    fun aStatusChangeIsSavedAndShown() {
        val presenter = WorksetFragmentPresenter()
        presenter.setViewModel(recorder(WorksetFragmentContract.ViewModel::class.java))
        presenter.attachView(recorder(EmptyStateHolder::class.java))
        val stored = ToDoItem(id = 7L, isCompleted = false)
        // The list holds this same stored instance, and it is checked later, so the update has to
        // change the listed item in place.
        presenter.setItems(arrayListOf(stored), false)
        presenter.dataAccessId = 3L

        // A new instance with the same id stands in for the edited item.
        presenter.updateItem(ToDoItem(id = 7L, isCompleted = true))

        assertTrue(stored.isCompleted)
        // Exactly one save is expected, with the dataAccessId set above as its first argument.
        assertEquals(1, calls.count { it.startsWith("update(3, ") })
        // A restoreState call on the view is how the test checks that the change was shown.
        assertTrue(calls.any { it.startsWith("restoreState(") })
    }

    @Test
    fun anUnknownActionChangesNothing() {
        val presenter = WorksetFragmentPresenter()
        presenter.attachView(recorder(EmptyStateHolder::class.java))
        // The ActionType class name is the bundle key the presenter reads. An unrecognised value
        // and a bundle with no key at all must both be ignored.
        presenter.handleAction(Bundle().apply { putString(ActionType::class.java.name, "ACTION_UNKNOWN") })
        presenter.handleAction(Bundle())

        assertTrue(calls.none { it == "onLoaded" })
    }
}
