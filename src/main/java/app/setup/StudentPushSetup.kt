/*
 * For a student user with a non-null account, passes the user's id to the application context
 * through setUserId.
 */
package app.setup

import app.base2.SchoolView
import android.AppEnvironment
import uk.co.pelrevan.android.models.UserType
import text.StringUtils

class StudentPushSetup : ActionRouter() {

    override fun setup(app: SchoolView) {
        val user = app.currentUser
        val account = app.account

        if (user != null &&
                StringUtils.equalsIgnoreCase(user.type, UserType.STUDENT.code, true)
                && account != null) {

            // A null application context, or one that is not an AppEnvironment, skips the call.
            app.context.applicationContext?.let {
                if (it is AppEnvironment) {
                    it.setUserId(user.id)
                }
            }
        }
    }
}
