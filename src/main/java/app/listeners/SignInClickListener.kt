/*
 * Starts a sign-in on tap: it skips while events are refreshing, asks for a school when none is
 * set, and otherwise reads the trimmed email and password, lets checkPermission veto the attempt,
 * then wraps a SimpleAuth in a SignInRequest and runs it against the host after setting loading.
 */
package app.listeners

import android.view.View
import android.widget.EditText
import app.ids2.DimenIds
import app.presenter3.SettingsView
import app.request.SignInRequest
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.models.SimpleAuth

class SignInClickListener(private val fragment: SettingsView) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.getSchoolHost() ?: return
        // A tap during a refresh is dropped, not queued.
        if (fragment.eventsRepository.refreshing) {
            return
        }
        val school = activity.school
        // A school whose id is 0 counts the same as no school.
        if (school == null || school.id == 0L) {
            activity.setSelectedTab(DimenIds.SCHOOL_REQUIRED, 0)
            fragment.clearList()
        }
        else {
            val email = trimmedText(fragment.reasonsRepository?.emailInput)
            val password = trimmedText(fragment.reasonsRepository?.passwordInput)
            // A true result from checkPermission stops here, before loading is set or any request
            // is built.
            if (fragment.checkPermission(activity, email, password)) {
                return
            }
            val auth = SimpleAuth(email, password, school = school)
            val request = SignInRequest()
            request.setAuth(auth)
            fragment.setLoading(true)
            request.execute(activity)
        }
    }

    // Strips characters up to and including the space character from both ends.
    private fun trimmedText(text: EditText?): String {
        val editable = text?.text ?: return ""
        val str = editable.toString()
        var startIndex = 0
        var endIndex = str.length - 1
        var startFound = false
        // Trace for " ab ": start moves from 0 to 1, 'a' sets startFound, end drops from 3 to 2 at
        // 'b', giving "ab"; an all-space or empty string leaves startIndex past endIndex and
        // returns "".
        while (startIndex <= endIndex) {
            val isWhitespace = if (startFound) str[endIndex] <= ' ' else str[startIndex] <= ' '
            if (startFound) {
                if (!isWhitespace) {
                    break
                }
                endIndex--
            }
            else if (!isWhitespace) {
                startFound = true
            }
            else {
                startIndex++
            }
        }
        return str.subSequence(startIndex, endIndex + 1).toString()
    }
}
