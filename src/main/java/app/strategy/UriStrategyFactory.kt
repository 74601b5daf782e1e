/*
 * Picks a workset fragment strategy from the user type in the fragment's token data and from
 * whether a uri was given, matching each UserType code with letter case ignored. Missing token
 * data or an unmatched type yields null.
 */
package app.strategy

import android.net.Uri
import app.screen.WorksetSubmissionView
import com.priritec.workset.ui.fragments.strategies.ListFragmentStrategy
import com.priritec.workset.ui.fragments.strategies.TeacherDashboardStrategy
import com.priritec.workset.ui.fragments.strategies.TodoListFragmentStrategy
import com.priritec.workset.ui.fragments.strategies.TodoListStrategy
import com.priritec.workset.ui.fragments.strategies.WorksetFragmentStrategy
import uk.co.pelrevan.android.models.UserType

class UriStrategyFactory(
	private val fragment: WorksetSubmissionView
):UriStrategyFactory2 {
	override fun createStrategy(uri: Uri?): WorksetFragmentStrategy? {
		return fragment.tokenData?.let {
			// A given uri selects the list strategies unless the school view is destroyed
			if(uri != null && !fragment.schoolView!!.isDestroyed) {
				when {
					it.userType.equals(UserType.EMPLOYEE.code, true) -> {
						TeacherDashboardStrategy()
					}
					it.userType.equals(UserType.STUDENT.code, true) -> {
						ListFragmentStrategy()
					}
					it.userType.equals(UserType.PARENT.code, true) -> {
						TodoListFragmentStrategy()
					}
					else -> null
				}
			} else when {
				it.userType.equals(UserType.EMPLOYEE.code, true) -> {
					TeacherDashboardStrategy()
				}
				it.userType.equals(UserType.STUDENT.code, true) -> {
					TodoListStrategy()
				}
				it.userType.equals(UserType.PARENT.code, true) -> {
					TodoListFragmentStrategy()
				}
				else -> null
			}
		}
	}
}
