package com.priritec.workset

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.assignment.detail.WorksetTabsPartial
import app.find
import app.repository3.RepositoryResult
import app.row
import app.signIn
import app.texts
import app.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.quiz.ui.fragments.DefaultQuizQuestionFragment
import com.priritec.workset.ui.fragments.DefaultSubmissionEventsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsContentFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment

/**
 * A student's work on her task, from the program's start: her to-do list's tabs, her task's row opening
 * its details; the add-work sheet's file reaching the server, a file handed in from her submissions tab,
 * and Take on a quiz task opening its questions.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentWorkScreenTest {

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

    private fun tab(workset: DefaultWorksetFragment, position: Int): TabLayout.Tab =
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(position)!!

    /** Her to-do list, from the home grid's tile, once its tasks have loaded. */
    private fun openToDoList(activity: DefaultMainActivity): DefaultWorksetFragment {
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        row(home.requireView().findViewById(R.id.primary_list), activity.getString(R.string.todoListTitle))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        return workset
    }

    /** Her task's details, from its row under her list's past tab. */
    private fun openTask(activity: DefaultMainActivity, title: String): DefaultWorksetDetailsFragment {
        val workset = openToDoList(activity)
        tab(workset, 1).select()
        row(workset.requireView().findViewById(R.id.task_list_recycler), title)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { activity.findViewById<TextView>(R.id.details_title)?.text?.toString() == title }
        return find(activity.supportFragmentManager, DefaultWorksetDetailsFragment::class.java)!!
    }

    /** The shown view of the tree whose text is the given one. */
    private fun shownWithText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownWithText(view.getChildAt(it), text) }
        else -> null
    }

    /** Her task's details, from the program's start, once the screen has loaded her submission (stored in the app's database by then). */
    private fun openTaskWithHerSubmission(title: String): Pair<DefaultMainActivity, DefaultWorksetDetailsFragment> {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val details = openTask(activity, title)
        waitFor { (details.discussionViewModel.submission.value as? RepositoryResult<*>)?.data != null }
        return activity to details
    }

    /** A file of hers that the system picker answers with. */
    private fun pickedFile(activity: Activity, name: String): android.net.Uri {
        val file = File(activity.cacheDir, name).apply { writeText("%PDF-1.4 answers") }
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = activity.packageName + ".fileprovider"; grantUriPermissions = true })
        return FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
    }

    /** A file of hers added to her open task with the add-work sheet's "Open file". */
    private fun addWork(activity: DefaultMainActivity, details: DefaultWorksetDetailsFragment, name: String) {
        shownWithText(details.requireView(), activity.getString(R.string.details_add))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = find(activity.supportFragmentManager, DefaultBottomSheetFragment::class.java)!!
        row(sheet.getRecyclerView()!!, activity.getString(R.string.openFileTitle))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedFile(activity, name)))
    }

    @Test
    fun aFileChosenOnTheAddWorkSheetReachesTheServer() {
        val (activity, details) = openTaskWithHerSubmission("Fractions worksheet")

        addWork(activity, details, "my-answers.pdf")

        waitFor { server.store().all("attachments").any { it.get("filename")?.asString == "my-answers.pdf" } }
        assertNotNull(row(activity.findViewById<RecyclerView>(R.id.details_files), "my-answers.pdf"))
        // once uploaded (once), the file goes to the server as a version of her submission
        waitFor { server.store().all("submission_versions").isNotEmpty() }
        app.settle()
        val file = server.store().all("attachments").single { it.get("filename")?.asString == "my-answers.pdf" }
        assertEquals(21L, file.get("user_id").asLong)
        val version = server.store().all("submission_versions").single()
        assertEquals(file.get("id").asLong, version.getAsJsonArray("user_attachment_ids")[0].asLong)
        // her submissions tab lists it once, by the file's name (no blank row), also when she opens her task again
        selectSubmissionsTab(activity)
        waitFor { submissionRows(activity).isNotEmpty() }
        app.settle()
        assertEquals(submissionRows(activity).toString(), listOf(true), submissionRows(activity).map { "my-answers.pdf" in it })
        reopenSubmissions(activity, "Fractions worksheet")
        assertEquals(submissionRows(activity).toString(), listOf(true), submissionRows(activity).map { "my-answers.pdf" in it })
    }

    /** Her open task's submissions tab, selected. */
    private fun selectSubmissionsTab(activity: DefaultMainActivity) {
        (find(activity.supportFragmentManager, DefaultWorksetDetailsContentFragment::class.java)!!.reasonsRepository as WorksetTabsPartial).tabLayout!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The rows of her submissions tab, each as its texts. */
    private fun submissionRows(activity: DefaultMainActivity): List<List<String>> {
        val list = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java)!!.reasonsRepository!!.recyclerView!!
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /** Her task opened again from her list's past tab, on its submissions tab once it lists her work. */
    private fun reopenSubmissions(activity: DefaultMainActivity, title: String) {
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        tab(workset, 1).select()
        row(workset.requireView().findViewById(R.id.task_list_recycler), title)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        selectSubmissionsTab(activity)
        waitFor { submissionRows(activity).isNotEmpty() }
        app.settle()
    }

    @Test
    fun sheHandsInAFileFromHerSubmissionsTab() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        openTask(activity, "Fractions worksheet")
        val content = find(activity.supportFragmentManager, DefaultWorksetDetailsContentFragment::class.java)!!
        selectSubmissionsTab(activity)

        val handIn = activity.getString(R.string.submission_attach)
        var button: View? = null
        waitFor { button = shownWithText(content.requireView(), handIn); button != null }
        button!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedFile(activity, "handed-in.pdf")))

        waitFor { server.store().all("submission_versions").isNotEmpty() }
        val version = server.store().all("submission_versions").single()
        assertEquals(901L, version.get("submission_id").asLong)
        assertEquals("submitted", version.get("status").asString)
        assertEquals("submitted", server.store().get("homework_submissions", 901).get("status").asString)
        // the version carries her uploaded file
        val file = server.store().all("attachments").single { it.get("filename")?.asString == "handed-in.pdf" }
        assertEquals(file.get("id").asLong, version.getAsJsonArray("user_attachment_ids")[0].asLong)
        // once the app has the server's version, her version is one row, showing the file's name (not its address)
        fun rows() = submissionRows(activity)
        app.settle()
        assertEquals(rows().toString(), listOf(true), rows().map { "handed-in.pdf" in it })
        // and so it is when she opens her task again
        reopenSubmissions(activity, "Fractions worksheet")
        assertEquals(rows().toString(), listOf(true), rows().map { "handed-in.pdf" in it })
    }

    @Test
    fun takeOnAQuizTaskOpensItsQuestions() {
        server.store().create("todos", JsonObject().apply {
            addProperty("school_id", 1); addProperty("student_id", 21); addProperty("user_id", 21)
            addProperty("title", "Decimals quiz"); addProperty("class_task_id", 4720); addProperty("class_task_type", "Quiz")
            addProperty("class_task_title", "Decimals quiz"); addProperty("class_task_description", "One question, one attempt.")
            addProperty("class_group_name", "7W Maths"); addProperty("subject", "Maths"); addProperty("teacher_id", 11)
            addProperty("teacher_name", "Ms C Hughes"); addProperty("due_on", "2025-01-17"); addProperty("completed", false)
            addProperty("custom", false); addProperty("recurring", false); addProperty("submission_status", "not_submitted")
        })
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        openTask(activity, "Decimals quiz")

        val take = activity.findViewById<Button>(R.id.details_take)
        waitFor { take.isShown }
        assertEquals(activity.getString(R.string.details_take), take.text.toString())
        take.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var quiz: DefaultQuizQuestionFragment? = null
        waitFor { quiz = find(activity.supportFragmentManager, DefaultQuizQuestionFragment::class.java); quiz?.delegate?.getCurrentQuestion() != null }
        assertEquals(4721L, quiz!!.delegate.getCurrentQuestion()!!.quizQuestionId)
    }

    /**
     * Her list's tabs: her undone past task is under the past and overdue tabs; once she ticks it
     * done on its details and goes back to her list, it stays under the past tab, ticked, and leaves
     * the overdue tab.
     */
    @Test
    fun herTickedTaskMovesFromOverdueAndStaysUnderPast() {
        val background = signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val workset = openToDoList(activity)
        val list = workset.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        fun listed(): Boolean { list.measure(0, 0); list.layout(0, 0, 1080, 5000); return "Fractions worksheet" in texts(list) }
        assertEquals(listOf("To do", "Past", "Overdue"), (0 until 3).map { tab(workset, it).text.toString() })
        tab(workset, 2).select()
        assertTrue(listed())
        tab(workset, 0).select()
        assertFalse(listed())
        tab(workset, 1).select()
        row(list, "Fractions worksheet")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { activity.findViewById<TextView>(R.id.details_title)?.text?.isNotEmpty() == true }
        activity.findViewById<CheckBox>(R.id.details_done).performClick()
        val dao = background.getDatabase(21L).reportDao
        waitFor { dao.all.filterIsInstance<ToDoItem>().any { it.id == 1001L && it.isCompleted } }

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val back = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        val backList = back.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        fun shown(position: Int): List<String> {
            tab(back, position).select(); shadowOf(Looper.getMainLooper()).idle()
            backList.measure(0, 0); backList.layout(0, 0, 1080, 5000); return texts(backList)
        }
        waitFor { "Fractions worksheet" in shown(1) }
        assertTrue(row(backList, "Fractions worksheet")!!.findViewById<CheckBox>(R.id.todo_row_completed).isChecked)
        assertFalse("Fractions worksheet" in shown(2))
    }

    /**
     * A file she adds while the server can't be reached stays a version on her device only: when she
     * opens her task again, her Submissions tab reads it as handed in offline, not as a blank row.
     */
    @Test
    fun aFileSheAddsOfflineReadsAsHandedInOffline() {
        val (activity, details) = openTaskWithHerSubmission("Fractions worksheet")
        server.stop()
        addWork(activity, details, "my-answers.pdf")
        app.settle()

        reopenSubmissions(activity, "Fractions worksheet")
        assertEquals(listOf(listOf("Amy Ward", activity.getString(R.string.offlineVersionContent))), submissionRows(activity))
    }
}
