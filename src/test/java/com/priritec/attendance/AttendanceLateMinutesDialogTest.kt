/*
 * Signs in as a teacher, builds the main activity and sends its navigator straight to the
 * late-minutes dialog for a mark "L". It then types 300 minutes and presses the positive button,
 * expecting an error on the input layout and the dialog still showing. Each test gets its own
 * ApiServer, started before it and stopped after it.
 */
package com.priritec.attendance

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.navigation2.AttendanceMarkArgs
import com.google.android.material.textfield.TextInputLayout
import com.priritec.attendance.ui.fragments.dialogs.DefaultAttendanceLateMinutesAlertDialogFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import resources.ViewIds
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceLateMinutesAlertDialogFragmentIntent
import app.find
import app.signIn

/**
 * Attendance, late minutes: the main navigator opens the late minutes dialog for a late mark as a
 * register does; minutes outside 1..254 keep it open with an error.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AttendanceLateMinutesDialogTest {

    /**
     * Set in startServer before each test and stopped in stopServer; it is lateinit, so reading it
     * before startServer runs throws.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // app.settle() runs first, so the server stops only after it returns.
        app.settle()
        server.stop()
    }

    @Test
    fun lateMinutesOutsideTheRangeKeepTheDialogOpenWithAnError() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // Idling the main looper runs the work that setup posted before the test navigates.
        shadowOf(Looper.getMainLooper()).idle()

        // The mark's id is 7 and its mark is "L". The dialog is found below by its fragment class,
        // not by a tag.
        activity.permissions!!.navigateTo(AttendanceLateMinutesAlertDialogFragmentIntent(
            AttendanceMarkArgs(0L, AttendanceMark(id = 7L, mark = "L", desc = "Late"))))
        // This idle lets the navigation commit, so the dialog fragment exists and has shown its
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = find(activity.supportFragmentManager, DefaultAttendanceLateMinutesAlertDialogFragment::class.java)
        assertNotNull(fragment)
        val dialog = fragment!!.dialog as AlertDialog
        val minutes = dialog.findViewById<EditText>(ViewIds.lateMinutesEditText)!!

        // 300 is above the upper bound of 254, so the positive click must not close the dialog.
        minutes.setText("300")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A non-null error on the layout means the typed value was refused.
        assertNotNull(dialog.findViewById<TextInputLayout>(ViewIds.lateMinutesInputLayout)!!.error)
        assertTrue(dialog.isShowing)
    }
}
