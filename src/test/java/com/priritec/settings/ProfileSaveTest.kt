package com.priritec.settings

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.repository3.ProfileRepository
import app.repository3.RepositoryResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth

/**
 * Saving a profile with a new username and email: each reaches the user's private info under its
 * own name (the repository once handed them on swapped).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ProfileSaveTest {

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
    fun usernameAndEmailGoToTheirOwnFields() {
        val app = ApplicationProvider.getApplicationContext<Context>() as AppEnvironment
        val background = app.background
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        // The !! relies on process having set the user by the time it returns, so a failed sign-in
        // ends the test here.
        val user = background.user!!

        var last: RepositoryResult<*>? = null
        // Arguments are positional, so the username and email must sit eleventh and twelfth; the
        // other profile fields go in as null or false.
        ProfileRepository(app).saveUserProfile(
            user.id, user, background.account!!, background.server, false,
            null, null, null, null, false,
            "clara.hughes", "clara@northfield.example", null, null, false
        ).observeForever { last = it }
        val deadline = System.currentTimeMillis() + 20_000
        // A null status means nothing has been emitted yet, so both it and LOADING keep the loop
        // going.
        while (last?.status.let { it == null || it == RepositoryResult.Status.LOADING } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Idling only runs main-thread work; the sleep gives any other work time to advance
            // between passes.
            Thread.sleep(20)
        }

        // If the deadline passed first, the status is still null or LOADING and this assertion
        // reports it.
        assertEquals(RepositoryResult.Status.SUCCESS, last?.status)
        val info = server.store().get("user_private_infos", 101L)
        assertEquals("clara.hughes", info.get("username").asString)
        assertEquals("clara@northfield.example", info.get("email").asString)
    }
}
