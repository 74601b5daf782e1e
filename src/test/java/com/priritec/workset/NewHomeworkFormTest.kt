/*
 * Tests NewHomeworkPresenter and DefaultNewHomeworkFragmentViewModel without any screen or server.
 * The app environment, the assignments repository and the HomeworkView are all java.lang.reflect
 * proxies. form builds a view model whose repository answers every call with one fixed
 * RepositoryResult, binds it to a presenter and attaches the recording view. Repository calls land
 * in calls with their arguments, and view method names land in viewCalls. The tests assert on
 * these after idling the main looper.
 */
package com.priritec.workset

import android.AppEnvironment
import android.accounts.Account
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.component.BackgroundContext
import app.fragments.state.NewHomeworkPresenter
import app.repository3.AssignmentRepository
import app.repository3.RepositoryResult
import app.submissions.view.HomeworkView
import com.priritec.workset.ui.fragments.viewModels.DefaultNewHomeworkFragmentViewModel
import java.lang.reflect.Proxy
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The new homework form's rules: it can be sent only with a title, a subject, a class group and a
 * due date; the view model creates the homework through the assignments repository, and the form
 * closes once the save succeeds or shows the error when it fails.
 */
@RunWith(RobolectricTestRunner::class)
class NewHomeworkFormTest {

    /**
     * Each entry is a repository method name followed by its arguments in order, so call[1] below
     * is the first argument and call[6] the sixth.
     */
    private val calls = mutableListOf<List<Any?>>()
    private val viewCalls = mutableListOf<String>()

    /**
     * Two nested proxies: AppEnvironment answers only getBackground, and the background answers
     * with the user (id 11, school 1), an account and a Server. Every other method on either proxy
     * returns null.
     */
    private fun environment(): AppEnvironment {
        val user = User().apply { id = 11L; schoolId = 1L }
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
            when (method.name) {
                "getUser" -> user
                "getAccount" -> Account("teacher@northfield.example", "test")
                "getServer" -> Server("api.test")
                else -> null
            }
        } as BackgroundContext
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, _ ->
            if (method.name == "getBackground") background else null
        } as AppEnvironment
    }

    /** Answers every save with the given result and records its arguments. */
    private fun repository(result: RepositoryResult<*>) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AssignmentRepository::class.java)) { _, method, args ->
            calls += listOf(method.name) + args.toList()
            // A MutableLiveData built with a value already holds it, so an observer attached later
            // receives the result at once.
            MutableLiveData(result)
        } as AssignmentRepository

    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HomeworkView::class.java)) { _, method, _ ->
        viewCalls += method.name
        // A proxy that returns null for a primitive return type throws NullPointerException, so
        // boolean methods get false and int methods get 0; any other type gets null.
        if (method.returnType == Boolean::class.javaPrimitiveType) false
        else if (method.returnType == Int::class.javaPrimitiveType) 0 else null
    } as HomeworkView

    private fun form(result: RepositoryResult<*>): Pair<NewHomeworkPresenter, DefaultNewHomeworkFragmentViewModel> {
        val viewModel = DefaultNewHomeworkFragmentViewModel(environment())
        viewModel.setAssignmentsRepository(repository(result))
        val presenter = NewHomeworkPresenter()
        presenter.setDataAccessId(11L)
        presenter.bindViewModel(viewModel)
        presenter.attachView(view)
        return presenter to viewModel
    }

    /**
     * Positional arguments to createAssignment. The test expects the class list 601, 602 to become
     * classGroupId 601 and additional ids [602], Date(2_000L) to become dueOn 2000, and 1601 to
     * become the submission method id.
     */
    private fun DefaultNewHomeworkFragmentViewModel.post() = createAssignment(
        0L, 1L, "homework", "Algebra practice", "Questions 1-5", 701L, "Maths", "Year 7", "7W Maths", null, 0L,
        null, 1601L, 30.0, "minutes", Date(1_000L), 0L, Date(2_000L), 0L, listOf(601L, 602L), emptyList(),
        emptyList(), emptyList(), emptyList()
    )

    @Test
    fun aFormCanBeSentOnlyWhenTitleSubjectClassAndDueDateAreSet() {
        // This test never saves, so the repository's result goes unused.
        val (presenter, _) = form(RepositoryResult.success(data = null))
        presenter.setTitle("Algebra practice", true)
        presenter.setSubject(Subject().apply { id = 701L; name = "Maths" }, true)
        presenter.setClassGroup(ClassGroup().apply { id = 601L })
        // Three of the four required fields are set, and without a due date the form is still
        // invalid.
        assertFalse(presenter.isValid())

        presenter.setDueDate(Date(2_000L), true)
        assertTrue(presenter.isValid())

        // A title of only spaces counts as no title, so the form becomes invalid again.
        presenter.setTitle("   ", true)
        assertFalse(presenter.isValid())
    }

    @Test
    fun aSentFormIsCreatedThroughTheRepositoryAndClosesOnceSaved() {
        val (presenter, viewModel) = form(RepositoryResult.success("ASYNC/assignments_repository_create/ok", "saved"))
        // Saving is set first so the test can see the view model's result clear it.
        presenter.setSaving(true)

        viewModel.post()
        // Idling the main looper lets the LiveData result reach the presenter before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle()

        // single requires exactly one repository call.
        val call = calls.single()
        assertEquals("observeAssignment", call[0])
        assertEquals(11L, call[1])
        val assignment = call[6] as Assignment
        assertEquals("Algebra practice", assignment.title)
        assertEquals(601L, assignment.classGroupId)
        // The extra class id is kept on the assignment as bracketed text.
        assertEquals("[602]", assignment.additionalClassGroupIdsInternal)
        assertEquals(2_000L, assignment.dueOn)
        assertEquals(1601L, assignment.submissionMethodId)
        assertFalse(presenter.isSaving())
        assertTrue("onDelete" in viewCalls)
    }

    @Test
    fun aFailedSaveShowsTheErrorAndKeepsTheForm() {
        val (presenter, viewModel) = form(RepositoryResult.error<Any>("assignments_repository_create"))
        presenter.setSaving(true)

        viewModel.post()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(presenter.isSaving())
        assertTrue("showSaveError" in viewCalls)
        // A missing onDelete call shows that the form stayed open.
        assertFalse("onDelete" in viewCalls)
    }
}
