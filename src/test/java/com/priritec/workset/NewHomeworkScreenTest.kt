package com.priritec.workset

import android.AppEnvironment
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import com.priritec.workset.ui.fragments.DefaultNewHomeworkFragment
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import app.find
import app.waitFor

/**
 * Setting new homework: the new-homework screen, opened as the new-homework sheet opens it, hosts the
 * form; a filled form posted from its menu is created through the assignments repository and lands
 * in the API stand-in's homework store.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewHomeworkScreenTest {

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

    @Test
    fun aPostedFormLandsInTheHomeworkStore() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = (context as AppEnvironment).background
        // The login runs before background.user is read for the intent's dataAccessId below.
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        val classGroup = ClassGroup().apply { id = 601L; name = "7W Maths" }
        val intent = Intent(context, DefaultNewHomeworkActivity::class.java)
            .putExtra("dataAccessId", background.user.id)
            .putExtra(ClassGroup::class.java.name, classGroup)
            .putExtra("resetDraftState", true)

        val activity = Robolectric.buildActivity(DefaultNewHomeworkActivity::class.java, intent).setup().get()
        var form: DefaultNewHomeworkFragment? = null
        waitFor {
            form = find(activity.supportFragmentManager, DefaultNewHomeworkFragment::class.java)
            form?.view != null
        }
        assertNotNull(form)
        // form is a var that the waitFor block captures and reassigns, so Kotlin cannot smart-cast
        // it and needs !!; the assertNotNull above already fails the test if it stayed null.
        form!!.eventsRepository.apply {
            setTitle("Decimals worksheet", true)
            setSubject(Subject().apply { id = 701L; name = "Maths" }, true)
            setClassGroup(classGroup)
            // 86_400_000 ms is 24 hours, so the due date falls one day after the current time.
            setDueDate(Date(System.currentTimeMillis() + 86_400_000L), true)
        }
        form!!.onOptionsItemSelected(RoboMenuItem(R.id.action_submit))

        waitFor { server.store().all("homeworks").any { it.get("title")?.asString == "Decimals worksheet" } }
        // This uses single rather than first, so the test also fails if the submit created the
        // homework more than once.
        val posted = server.store().all("homeworks").single { it.get("title")?.asString == "Decimals worksheet" }
        assertEquals(601L, posted.get("class_group_id").asLong)
        assertEquals("Maths", posted.get("subject").asString)
    }
}
