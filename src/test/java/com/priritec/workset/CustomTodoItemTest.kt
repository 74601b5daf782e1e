package com.priritec.workset

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.allevik.ValidationError
import app.fragments.state.CustomTodoItemPresenter
import app.submissions.view.BottomPanel
import com.google.gson.JsonObject
import com.priritec.workset.ui.fragments.viewModels.CustomTodoItemViewModel
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.User

/**
 * The custom to-do item screen's rules, through its presenter and view model: a new item with a
 * title is saved to the student's to-dos on the API stand-in; one without a title shows the error
 * and sends nothing; an existing item (nothing in the program opens one yet) is loaded by its id
 * and its edit updates its record.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CustomTodoItemTest {

    private lateinit var standIn: SignedInStandIn
    /**
     * Holds the name and first argument (null when there is none) of each view method the proxy
     * does not answer itself. JUnit builds a new instance for each test, so the list starts empty
     * every time.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()

    @Before
    fun start() {
        standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")
    }

    @After
    fun stop() = standIn.stop()

    /** The screen's view as the presenter sees it: a resumed lifecycle owner that records the calls. */
    private fun view(): BottomPanel {
        // The registry needs its owner, and the owner is the proxy. So the variable is declared
        // first, and the lazy registry reads it only on the first getLifecycle call, by which time
        // the proxy has been assigned.
        lateinit var owner: LifecycleOwner
        val lifecycle = lazy { LifecycleRegistry.createUnsafe(owner).apply { currentState = Lifecycle.State.RESUMED } }
        // Equality and hash follow identity, so the view acts as one distinct object when compared
        // or hashed; any other method is recorded and returns null.
        owner = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BottomPanel::class.java)) { proxy, m, args ->
            when (m.name) {
                "getLifecycle" -> lifecycle.value
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "view"
                else -> { calls.add(m.name to args?.firstOrNull()); null }
            }
        } as BottomPanel
        return owner as BottomPanel
    }

    /**
     * Wires a presenter in this sequence: restore state, data access id, view model, view,
     * onViewCreated, then title. A null title gives the no-title case. The third test repeats
     * these steps by hand so it can call setId before binding.
     */
    private fun presenter(title: String?): CustomTodoItemPresenter {
        val presenter = CustomTodoItemPresenter()
        presenter.restoreState(null)
        presenter.dataAccessId = 1L
        presenter.bindViewModel(CustomTodoItemViewModel(standIn.environment(User().apply { id = 21L })))
        presenter.attachView(view())
        presenter.onViewCreated()
        presenter.setTitle(title)
        return presenter
    }

    private fun studentsTodos() = standIn.server.store().all("todos").filter { it.get("student_id").asLong == 21L }

    @Test
    fun aNewItemIsSavedToTheStudentsTodos() {
        val before = studentsTodos().size
        presenter("Revise French verbs").save()
        // The view's onDeleteClicked call is taken as the sign that the new item's save has
        // finished.
        app.waitFor { calls.any { it.first == "onDeleteClicked" } }
        val saved = studentsTodos()
        assertEquals(before + 1, saved.size)
        val item = saved.single { it.get("title").asString == "Revise French verbs" }
        assertTrue(item.get("custom").asBoolean)
    }

    @Test
    fun anItemWithoutATitleShowsTheErrorAndSendsNothing() {
        val before = studentsTodos().size
        presenter(null).save()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one showDetails call, carrying ValidationError.NullTitle, must have reached the
        // view.
        assertEquals(listOf("showDetails" to ValidationError.NullTitle), calls.filter { it.first == "showDetails" })
        assertEquals(before, studentsTodos().size)
    }

    @Test
    fun anOpenedItemIsLoadedAndItsEditUpdatesItsRecord() {
        val store = standIn.server.store()
        // Written straight into the store as completed, so the test can show that the edit leaves
        // completed unchanged; the returned record supplies the id.
        val id = store.create("todos", JsonObject().apply {
            addProperty("school_id", 1); addProperty("student_id", 21); addProperty("user_id", 21)
            addProperty("title", "Tidy desk"); addProperty("due_on", "2030-03-02")
            addProperty("completed", true); addProperty("custom", true); addProperty("recurring", false)
        }).get("id").asLong
        val before = studentsTodos().size
        val presenter = CustomTodoItemPresenter()
        presenter.restoreState(null)
        presenter.dataAccessId = 1L
        presenter.setId(id)
        presenter.bindViewModel(CustomTodoItemViewModel(standIn.environment(User().apply { this.id = 21L })))
        presenter.attachView(view())
        presenter.onViewCreated()
        presenter.refresh()
        app.waitFor { presenter.getTitle() == "Tidy desk" }
        assertEquals("Tidy desk", presenter.getTitle())

        presenter.setTitle("Tidy desk and shelf")
        presenter.save()
        // An existing item's save is awaited through onSaveClicked rather than onDeleteClicked.
        app.waitFor { calls.any { it.first == "onSaveClicked" } }
        // An unchanged count shows that the edit updated the record instead of adding one.
        assertEquals(before, studentsTodos().size)
        val record = store.get("todos", id)
        assertEquals("Tidy desk and shelf", record.get("title").asString)
        assertTrue(record.get("completed").asBoolean)
    }
}
