/*
 * Chooses a SubmissionEventsStrategy3 from the user type in the fragment's token data, matching
 * each UserType code with letter case ignored. The intent argument is not read.
 */
package app.strategy

import android.content.Intent
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent
import com.priritec.workset.ui.fragments.strategies.NavigationSubmissionEventsStrategy
import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy
import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy2
import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy3
import uk.co.pelrevan.android.models.UserType

class LegacyUserTypeStrategyFactory(
	private val fragment: SubmissionEventsFragmentComponent
):IntentStrategyProvider {
	override fun getStrategy(data: Intent?): SubmissionEventsStrategy3? {
		// Missing token data or a user type matching none of the three codes yields null. Checks
		// run in order, so the first matching code decides.
		return fragment.tokenData?.let { d ->
			when {
				d.userType.equals(UserType.EMPLOYEE.code, true) -> {
					NavigationSubmissionEventsStrategy()
				}
				d.userType.equals(UserType.STUDENT.code, true) -> {
					SubmissionEventsStrategy2()
				}
				d.userType.equals(UserType.PARENT.code, true) -> {
					SubmissionEventsStrategy()
				}
				else -> null
			}
		}
	}
}
