package com.priritec.settings.ui.fragments

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.find
import app.forgetDatabases
import app.ids2.DimenIds
import app.navigation4.IdRes
import app.signInCodeStep
import app.waitFor
import com.priritec.auth.ui.DefaultSignInActivity
import inviteres.IdRes as InviteIds
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer

/**
 * The sign-in screen's code step, as a parent reaches it: with the school chosen she picks PIN
 * sign-in on the login-method screen, types her child's invite code and checks it; the stand-in
 * knows the code, and the screen moves on to the parent-confirm step with the child's details; a code it
 * does not know ends the check and leaves her on the code step. A student types her PIN into the same
 * step: the stand-in signs her in, and the screen moves on to the form where she sets her own details;
 * a PIN it does not know ends the check and leaves her on the code step, not signed in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class InviteCodeStepScreenTest {

    @After
    fun settle() = app.settle()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun aParentsInviteCodeCheckedByTheStandInOpensTheConfirmStep() {
        val activity = signInCodeStep()
        val step = find(activity.supportFragmentManager, InAppCodeFragment::class.java)!!.requireView()
        step.findViewById<EditText>(InviteIds.invite_code_input).setText(" WARD-AMY-21 ")
        step.findViewById<Button>(InviteIds.school_button).performClick()
        waitFor { activity.getModel().inviteCodeValidation != null }

        assertEquals(21L, activity.getModel().inviteCodeValidation!!.studentId)
        assertEquals(context.getString(DimenIds.messageTerms), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
    }

    @Test
    fun aCodeTheStandInDoesNotKnowEndsTheCheckOnTheCodeStep() {
        val activity = signInCodeStep()
        val step = find(activity.supportFragmentManager, InAppCodeFragment::class.java)!!.requireView()
        step.findViewById<EditText>(InviteIds.invite_code_input).setText("NO-SUCH-CODE")
        step.findViewById<Button>(InviteIds.school_button).performClick()
        val progress = step.findViewById<View>(InviteIds.loading_view)
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor { progress.visibility == View.GONE }

        assertEquals(View.GONE, progress.visibility)
        assertNull(activity.getModel().inviteCodeValidation)
        assertEquals(context.getString(DimenIds.messagePin), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
    }

    @Test
    fun aStudentsPinSignsHerInAndOpensTheFormForHerDetails() {
        forgetDatabases()
        val activity = signInCodeStep()
        val step = find(activity.supportFragmentManager, InAppCodeFragment::class.java)!!.requireView()
        step.findViewById<EditText>(InviteIds.invite_code_input).setText("482913")
        step.findViewById<Button>(InviteIds.school_button).performClick()
        waitFor { activity.getModel().tokenData != null }

        assertEquals(21L, activity.getModel().tokenData!!.userId)
        assertEquals(context.getString(DimenIds.messageChecked), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
    }

    @Test
    fun aPinTheStandInDoesNotKnowEndsTheCheckOnTheCodeStep() {
        forgetDatabases()
        val activity = signInCodeStep()
        val step = find(activity.supportFragmentManager, InAppCodeFragment::class.java)!!.requireView()
        step.findViewById<EditText>(InviteIds.invite_code_input).setText("111111")
        step.findViewById<Button>(InviteIds.school_button).performClick()
        val progress = step.findViewById<View>(InviteIds.loading_view)
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor { progress.visibility == View.GONE }

        assertEquals(View.GONE, progress.visibility)
        assertNull(activity.getModel().tokenData)
        assertEquals(context.getString(DimenIds.messagePin), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
    }
}
