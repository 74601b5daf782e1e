/*
 * Drives a teacher's path through the main activity against a local API server. The path goes from
 * the home grid's tasks tile to the past tab of the task list, then to homework 801's details and
 * its submission rows. From there the tests cover a submission's events, grading, commenting,
 * going back, pulling to refresh, and opening a handed-in file. openTask and submissions are the
 * shared way in: most tests start from the pair openTask returns, and submissions digs the list of
 * student rows out of the details fragment. One test first signs in as the student to hand in a
 * file, then opens the same task as the teacher. After each tap, the tests idle the main looper to
 * run the queued fragment transaction. They find fragments with find, poll for asynchronous
 * results with waitFor, and check server-side effects through the server's store.
 */
package com.priritec.workset

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.assignment.detail.AssignmentDetailFragment
import app.assignment.detail.WorksetTabsPartial
import app.find
import app.viewedFile
import app.waitFor
import com.google.android.material.tabs.TabLayout
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.misc.ui.DefaultViewContentActivity
import com.priritec.workset.ui.fragments.DefaultSubmissionEventsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsContentFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import com.priritec.workset.ui.fragments.DefaultWorksetTeacherDetailsFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent
import app.navigation2.AssignmentTabArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.signIn
import app.texts
import app.row
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment

/**
 * The teacher's task details: from her task list (the home grid's tasks tile) she opens the task
 * she set and sees its submissions, one row a student; a student's row opens that student's
 * submission events.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TeacherTaskDetailsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    /** Signs the teacher in, opens her task list from the home grid and taps homework 801's row. */
    private fun openTask(): Pair<DefaultMainActivity, DefaultWorksetTeacherDetailsFragment> {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        // The tile is found by its visible title, so this depends on the tasks title string being
        // on one of the grid's rows.
        val tile = row(grid, activity.getString(R.string.tasksTitle))
        assertNotNull(tile)
        tile!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        // The tab and row lookups below need the list loaded first; before that the recycler would
        // be empty.
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        // Homework 801 is past: it shows under the second tab.
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        // The row is found by the task's title.
        val task = row(workset.requireView().findViewById(R.id.task_list_recycler), "Fractions worksheet")
        assertNotNull(task)
        task!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var details: DefaultWorksetTeacherDetailsFragment? = null
        // The lambda assigns the outer variable on every poll, so after the wait it holds the
        // fragment found last. A found fragment alone is not enough; its view must also exist.
        waitFor { details = find(activity.supportFragmentManager, DefaultWorksetTeacherDetailsFragment::class.java); details?.view != null }
        assertNotNull(details?.view)
        return activity to details!!
    }

    /**
     * Returns the first RecyclerView found depth-first, children in order, under the root view of
     * the details' content part. With exactly one list in that tree, that list is the submission
     * rows.
     */
    private fun submissions(details: DefaultWorksetTeacherDetailsFragment): RecyclerView {
        // The cast fails if the details fragment holds a different kind of content part.
        val content = details.reasonsRepository as AssignmentDetailFragment
        return (content.rootView as ViewGroup).let { root ->
            fun first(view: View): RecyclerView? = when (view) {
                is RecyclerView -> view
                is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it)) }
                else -> null
            }
            // The `!!` makes a layout without any RecyclerView fail here, not later.
            first(root)!!
        }
    }

    @Test
    fun aTeacherOpensHerTaskAndSeesItsSubmissions() {
        val (_, details) = openTask()
        val list = submissions(details)
        val amy = row(list, "Amy Ward")
        assertNotNull(amy)
        // The title is checked on both the loaded assignment and the shown texts, so this fails if
        // it loaded but never rendered.
        assertEquals("Fractions worksheet", details.eventsRepository.getAssignment()?.title)
        assertTrue(texts(details.requireView()).toString(), "Fractions worksheet" in texts(details.requireView()))
    }

    @Test
    fun aStudentsRowOpensHerSubmissionEvents() {
        val (activity, details) = openTask()
        val amy = row(submissions(details), "Amy Ward")
        assertNotNull(amy)
        amy!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var events: DefaultSubmissionEventsFragment? = null
        waitFor { events = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java); events?.view != null }
        assertNotNull(events?.view)
        // Bundle.get(String) is deprecated on newer APIs, so the warning is suppressed rather than
        // using the typed getter.
        @Suppress("DEPRECATION")
        val intent = events!!.requireArguments().get("fragmentIntent") as SubmissionEventsFragmentIntent
        // The tapped row's intent must carry submission 901, the id other tests read from the
        // server's homework_submissions store.
        assertEquals(901L, intent.navigationArguments.submissionId)
    }

    /**
     * A task the server does not know (deleted since the list was loaded): its details stop loading
     * and show the failure, with no submissions.
     */
    @Test
    fun aTaskTheServerDoesNotKnowShowsItsFailure() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        // This navigates straight to the teacher details with homework id 899, not the 801 the
        // other tests open, and skips the task list.
        home.navigator!!.navigate(WorksetTeacherDetailsContentFragmentIntent(AssignmentTabArgs(11L, 899L, "homework")))
        shadowOf(Looper.getMainLooper()).idle()

        var details: DefaultWorksetTeacherDetailsFragment? = null
        waitFor { details = find(activity.supportFragmentManager, DefaultWorksetTeacherDetailsFragment::class.java); details?.view != null }
        // The content part's root is the refresh layout, so its isRefreshing tells whether the
        // load is still running.
        val refresh = details!!.reasonsRepository!!.rootView as SwipeRefreshLayout
        // Material's snackbar manager is one for the whole JVM: a snackbar an earlier test left showing
        // gives way to this one only as time passes, so the clock moves on while it waits.
        var shown = false
        // Each poll advances the clock by 100 ms. This lets the shared snackbar manager time out
        // an earlier snackbar, so this test's snackbar can take its place.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The flag latches: once the snackbar has been seen it counts, even if it has hidden
            // again by the time loading stops.
            shown = shown || snackbarShown(activity)
            details!!.eventsRepository.getAssignment() == null && !refresh.isRefreshing && shown
        }
        assertTrue(shown)
        // The adapter is expected to exist but hold no rows; a missing adapter fails on the `!!`
        // instead.
        assertEquals(0, submissions(details!!).adapter!!.itemCount)
    }

    /** Pulled to refresh (PullToRefreshSaveListener), her task's details load the task again and show what changed on the server. */
    @Test
    fun pullingHerTaskLoadsItAgain() {
        val (activity, details) = openTask()
        val refresh = details.reasonsRepository!!.rootView as SwipeRefreshLayout
        // Waiting for the first load to finish means the changed title can only come from the
        // refresh, not from that first load.
        waitFor { details.eventsRepository.getAssignment() != null && !refresh.isRefreshing }
        server.store().update("homeworks", 801, com.google.gson.JsonObject().apply { addProperty("title", "Fractions worksheet 2") })

        // Read from SwipeRefreshLayout's private field because the gesture cannot be performed;
        // the listener then runs without the layout's own refreshing state being set.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()

        waitFor { details.eventsRepository.getAssignment()?.title == "Fractions worksheet 2" && !refresh.isRefreshing }
        assertEquals("Fractions worksheet 2", details.eventsRepository.getAssignment()?.title)
        // The whole window is searched, so the new title only has to show somewhere on screen.
        assertTrue("Fractions worksheet 2" in texts(activity.window.decorView))
    }

    /**
     * On her row's submission the teacher taps the grade, picks one of the task's marking scheme
     * grades from the sheet, and the server keeps it on the student's submission.
     */
    @Test
    fun aTeacherGradesAStudentsSubmission() {
        val (activity, details) = openTask()
        row(submissions(details), "Amy Ward")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var events: DefaultSubmissionEventsFragment? = null
        // Non-empty comments show the events have loaded, so the grade view exists before it is
        // searched for.
        waitFor { events = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java); events?.eventsRepository?.comments?.isNotEmpty() == true }
        // Depth-first, the first TextView whose text is the grade label, matched by the string
        // resource rather than an id.
        fun grade(view: View): View? = when {
            view is TextView && view.text.toString() == activity.getString(R.string.submission_grade) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grade(view.getChildAt(it)) }
            else -> null
        }
        grade(events!!.requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = find(activity.supportFragmentManager, DefaultBottomSheetFragment::class.java)!!
        // The sheet's rows are the marking scheme's grades; the row labelled B is picked.
        row(sheet.getRecyclerView()!!, "B")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The grade field may be absent before grading, so `?.asString` keeps the poll from
        // throwing until the server has it.
        waitFor { server.store().get("homework_submissions", 901).get("grade")?.asString == "B" }
        assertEquals("B", server.store().get("homework_submissions", 901).get("grade").asString)
    }

    /** Ben's row opens his submission with its events: the comment on it shows. */
    @Test
    fun aStudentsSubmissionShowsItsComments() {
        val (activity, details) = openTask()
        row(submissions(details), "Ben Okafor")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var events: DefaultSubmissionEventsFragment? = null
        waitFor { events = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java); events?.view != null }
        val list = events!!.reasonsRepository!!.recyclerView!!
        val comment = "Good start: show your working for question 7."
        // Rows are bound only when laid out, so each poll measures with unspecified specs and lays
        // the list out 1080 by 5000 pixels.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 5000); comment in texts(list) }
        assertTrue(texts(list).toString(), comment in texts(list))
    }

    /**
     * On a student's submission the teacher types a comment in the input row it shows and taps Send:
     * the server keeps the comment on that submission, and it lists once, with her name, both then
     * and when she opens the submission again.
     */
    @Test
    fun aTeachersCommentOnASubmissionReachesTheServer() {
        val (activity, details) = openTask()
        row(submissions(details), "Amy Ward")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var events: DefaultSubmissionEventsFragment? = null
        // The submission must have loaded before typing, because sending needs its id.
        waitFor { events = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java); events?.eventsRepository?.submission != null }
        // Lays the list out, takes each bound row's texts, and keeps only rows holding the
        // comment. One listing gives one inner list, so a duplicated comment gives two and the
        // equality below fails.
        fun commentRows(): List<List<String>> {
            val list = events!!.reasonsRepository!!.recyclerView!!
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            // Positions with no bound view holder are dropped by mapNotNull rather than failing.
            return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .map { texts(it) }.filter { "Well done, Amy." in it }
        }
        val input = events!!.reasonsRepository!!.inputField!!
        // The input row has to be on screen, not only present in the tree.
        assertTrue(input.isShown)
        input.setText("Well done, Amy.")
        fun send(view: View): View? = when {
            view is TextView && view.text.toString() == activity.getString(R.string.submission_send) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { send(view.getChildAt(it)) }
            else -> null
        }
        // Found by its label text, depth-first, like the grade view.
        val button = send(events!!.requireView())!!
        assertTrue(button.isShown)
        button.performClick()
        waitFor { server.store().all("submission_comments").any { "Well done, Amy." in it.toString() } }
        // `single` also checks the server stored the comment exactly once.
        val comment = server.store().all("submission_comments").single { "Well done, Amy." in it.toString() }
        // The comment must be tied to submission 901.
        assertEquals(901L, comment.get("submission_id").asLong)
        // Pending work is settled before reading the rows, so a late second insertion would show
        // up here.
        app.settle()
        assertEquals(listOf(listOf("Ms Hughes", "Well done, Amy.")), commentRows())

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Waiting for the details to be shown again makes sure the back navigation has finished
        // before its row is tapped.
        waitFor { find(activity.supportFragmentManager, DefaultWorksetTeacherDetailsFragment::class.java)?.view?.isShown == true }
        // The details fragment is looked up again, not reused from openTask, so the row comes from
        // the view currently shown.
        row(submissions(find(activity.supportFragmentManager, DefaultWorksetTeacherDetailsFragment::class.java)!!), "Amy Ward")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reopening makes the events load again; the equality that follows checks the reload lists
        // the comment once, not alongside a local copy.
        waitFor { events = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java); events?.view != null && commentRows().isNotEmpty() }
        app.settle()
        assertEquals(listOf(listOf("Ms Hughes", "Well done, Amy.")), commentRows())
    }

    /** Back from a student's submission returns the teacher to her task's details and submissions. */
    @Test
    fun backFromASubmissionReturnsToTheTask() {
        val (activity, details) = openTask()
        row(submissions(details), "Amy Ward")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java)?.view != null }

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        var back: DefaultWorksetTeacherDetailsFragment? = null
        waitFor { back = find(activity.supportFragmentManager, DefaultWorksetTeacherDetailsFragment::class.java); back?.view?.isShown == true }
        // Back must also remove the events view, not just cover it.
        assertTrue(find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java)?.view == null)
        assertNotNull(row(submissions(back!!), "Amy Ward"))
    }

    /**
     * A file Amy handed in from her submissions tab shows on her submission for her teacher, and a
     * tap on it opens it in the content viewer: the download service runs the queued download and
     * the viewer shows the bytes she uploaded.
     */
    @Test
    fun aFileHerStudentHandedInOpens() {
        // The first half runs as the student, in an activity of its own, so the teacher later sees
        // a real handed-in version.
        signIn("amy.ward", "Stud3nt-Pass")
        val mine = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        row(find(mine.supportFragmentManager, DefaultHomeFragment::class.java)!!.requireView().findViewById(R.id.primary_list), mine.getString(R.string.todoListTitle))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val todo = find(mine.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { todo.eventsRepository.getItems()?.isNotEmpty() == true }
        // As in openTask, the task is in the second, past tab.
        todo.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        row(todo.requireView().findViewById(R.id.task_list_recycler), "Fractions worksheet")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var content: DefaultWorksetDetailsContentFragment? = null
        waitFor { content = find(mine.supportFragmentManager, DefaultWorksetDetailsContentFragment::class.java); content?.view != null }
        (content!!.reasonsRepository as WorksetTabsPartial).tabLayout!!.getTabAt(1)!!.select()
        var handIn: View? = null
        // her submission loaded (the hand-in goes to its id), its button shown
        waitFor {
            // Only a shown attach button counts, because the search skips hidden subtrees.
            handIn = shown(content!!.requireView(), mine.getString(R.string.submission_attach))
            // The hand-in goes to the submission's id, so the button is tapped only once the
            // submission ids have loaded.
            handIn != null && find(mine.supportFragmentManager, DefaultSubmissionEventsFragment::class.java)?.eventsRepository?.getAssignment()?.submissionIds?.isNotEmpty() == true
        }
        handIn!!.performClick()
        // The file sits in the cache directory and is handed over through a FileProvider URI, not
        // a raw file path.
        val file = File(mine.cacheDir, "handed-in.pdf").apply { writeText("%PDF-1.4 answers") }
        // The provider is registered with the same authority used to build the URI below, so
        // getUriForFile can resolve it.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = mine.packageName + ".fileprovider"; grantUriPermissions = true })
        // The picker the tap started never runs; its result is delivered directly with RESULT_OK
        // and the file's URI.
        shadowOf(mine).receiveResult(shadowOf(mine).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(mine, mine.packageName + ".fileprovider", file)))
        // A stored submission version means the upload reached the server.
        waitFor { server.store().all("submission_versions").isNotEmpty() }
        // Settling lets the upload finish before the teacher's activity is built.
        app.settle()

        // her teacher opens Amy's submission: the file's row, tapped once loaded, opens the viewer
        val (activity, details) = openTask()
        row(submissions(details), "Amy Ward")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var events: DefaultSubmissionEventsFragment? = null
        waitFor { events = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java); events?.view != null }
        val list = events!!.reasonsRepository!!.recyclerView!!
        var handedIn: View? = null
        waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 5000)
            // The text view names the file; its parent is taken as the row that carries the click
            // listener.
            handedIn = shown(list, "handed-in.pdf")?.parent as? View
            // Waiting for a click listener means the row has been bound as tappable, not just
            // drawn.
            handedIn?.hasOnClickListeners() == true
        }
        assertTrue(texts(list).toString(), handedIn?.hasOnClickListeners() == true)
        handedIn!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap is expected to start an activity, read back through Robolectric's record of
        // started activities.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DefaultViewContentActivity::class.java.name, opened?.component?.className)

        // The viewer must open the same bytes that were written to the cache file before upload.
        assertEquals("%PDF-1.4 answers", viewedFile(opened).readText())
    }

    /** The shown view of the tree whose text is the given one. */
    private fun shown(view: View, text: String): View? = when {
        // A view that is not shown prunes its whole subtree, so a matching TextView hidden under a
        // collapsed parent is skipped.
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * The snackbar is recognised by the load's result code appearing in any text in the window.
     */
    private fun snackbarShown(activity: DefaultMainActivity): Boolean =
        texts(activity.window.decorView).any { "assignments_repository_load" in it }
}
