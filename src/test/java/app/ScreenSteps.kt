package app

import android.AppEnvironment
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.download2.ContentSpec
import app.download2.UrlAttachmentTask
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.json.adapters.SchoolAdapter
import app.navigation4.IdRes
import com.google.gson.GsonBuilder
import com.priritec.auth.ui.DefaultSignInActivity
import com.priritec.auth.ui.fragments.DefaultAuthSelectFragment
import com.priritec.misc.ui.DefaultViewContentActivity
import com.priritec.misc.ui.fragments.DefaultViewContentFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.services.DefaultLrtService

/*
 * The screen tests' shared steps: sign in to the API stand-in as the sign-in screen does, find a screen's fragment among the activity's (nested hosts included),
 * wait, for 20 s at most, for the state a screen loads in the background, read the texts a view shows,
 * find a list's row by a text it shows, and run the download the content viewer queues.
 */

fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
    for (fragment: Fragment in manager.fragments) {
        if (type.isInstance(fragment)) return type.cast(fragment)
        find(fragment.childFragmentManager, type)?.let { return it }
    }
    return null
}

fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Library and runner packages: a running or blocked thread with a frame outside them is the app at work. */
private val idleFrames = listOf("java.", "jdk.", "sun.", "com.sun.", "kotlin.", "kotlinx.", "okio.", "org.junit.", "org.apache.", "org.robolectric.")

/**
 * Lets the background work that a screen started end while the stand-in still answers, its results
 * delivered to the main looper, so that none of it (an error dialog once the server has stopped)
 * runs in the next test: the tests share one JVM. The clock first moves past a long snackbar's time, so
 * that a snackbar the screen shows gives way while its screen stands: the snackbar manager is one for
 * the JVM, and one left current would hold back the next test's snackbars.
 */
fun settle() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
    val deadline = System.currentTimeMillis() + 20_000
    var quiet = 0
    while (quiet < 3 && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        val busy = Thread.getAllStackTraces().filter { (thread, stack) ->
            thread != Thread.currentThread() && thread.state in setOf(Thread.State.RUNNABLE, Thread.State.BLOCKED) &&
                stack.any { frame -> idleFrames.none { frame.className.startsWith(it) } }
        }
        quiet = if (busy.isEmpty()) quiet + 1 else 0
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Signs [login] in to school 1 and leaves what the sign-in screen leaves; the app's background. */
fun signIn(login: String, password: String): BackgroundContext {
    forgetDatabases()
    val background = (ApplicationProvider.getApplicationContext<Context>() as AppEnvironment).background
    LoginRequest(SimpleAuth(login, password, school = School().apply { id = 1L }), background.server).process(background)
    background.preferences.edit()!!.putBoolean("access_login_passed", true).commit()
    return background
}

/**
 * Each test starts on a fresh device: the per-user databases that an earlier test of this JVM opened
 * (the app keeps them for the life of the process) are closed and forgotten.
 */
fun forgetDatabases() {
    val instances = AppRoomDatabase::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }.get(null) as MutableMap<*, *>
    instances.values.forEach { (it as AppRoomDatabase).close() }
    instances.clear()
}

/**
 * The sign-in screen as a parent reaches its code step: the stand-in's school chosen and the splash
 * passed, she picks PIN sign-in (the parent's invite code) on the login-method screen.
 */
fun signInCodeStep(): DefaultSignInActivity {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
    val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
    context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE).edit()
        .putString(School::class.java.name, json).putBoolean("access_splash_passed", true).commit()
    val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()

    // The login-method screen: PIN (the parent's invite code) is its first button.
    find(activity.supportFragmentManager, DefaultAuthSelectFragment::class.java)!!.requireView()
        .findViewById<Button>(ViewIds.signInWithPinButton).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(context.getString(DimenIds.messagePin), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
    return activity
}

/** The texts a view and its descendants show, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The row of the list that shows the given text, once it shows. */
fun row(list: RecyclerView, text: String): View? {
    var found: View? = null
    waitFor {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        found = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { text in texts(it) }
        found != null
    }
    return found
}

/**
 * Opens the content viewer with [opened], runs the download it queued as the system runs queued work (the
 * download service's onHandleWork), and answers the file the viewer then shows.
 */
fun viewedFile(opened: Intent): File {
    val viewer = Robolectric.buildActivity(DefaultViewContentActivity::class.java, opened).setup().get()
    val shown = find(viewer.supportFragmentManager, DefaultViewContentFragment::class.java)!!
    val file = shown.getEventsRepository().getContent() as Attachment
    // the app's file provider, as the device starts it (FileProvider keeps its paths across tests)
    Robolectric.buildContentProvider(FileProvider::class.java)
        .create(ProviderInfo().apply { authority = viewer.packageName + ".fileprovider"; grantUriPermissions = true })
    val work = Intent(viewer, DefaultLrtService::class.java).putExtra(ContentSpec::class.java.name,
        UrlAttachmentTask(shown.getEventsRepository().dataAccessId, file.id.toString(), file.fileUrl))
    DefaultLrtService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        .invoke(Robolectric.buildService(DefaultLrtService::class.java).create().get(), work)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(null, shown.getEventsRepository().getDownloadError())
    val loaded = shadowOf(shown.requireView().findViewById<WebView>(R.id.content_web)).lastLoadedUrl
    return File(File(viewer.filesDir, "content"), Uri.parse(loaded).lastPathSegment!!)
}
