/*
 * Chooses a discussion strategy from the user type in the fragment's token data. The intent
 * argument is not read.
 */
package app.strategy

import android.content.Intent
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent
import com.priritec.workset.ui.fragments.strategies.DiscussionFragmentStrategy
import com.priritec.workset.ui.fragments.strategies.DiscussionFragmentStrategy2
import com.priritec.workset.ui.fragments.strategies.DiscussionStrategy
import com.priritec.workset.ui.fragments.strategies.ParentDiscussionStrategy
import uk.co.pelrevan.android.models.UserType

class UserTypeStrategyFactory(
	private val fragment: DiscussionFragmentComponent
):IntentStrategyFactory {
	override fun createStrategy(data: Intent?): DiscussionStrategy? {
		// A userType equal to UserType.EMPLOYEE.code in any letter case gets
		// DiscussionFragmentStrategy2. Missing token data or an unmatched type returns null.
		return fragment.tokenData?.let { d ->
			when {
				d.userType.equals(UserType.EMPLOYEE.code, true) -> {
					DiscussionFragmentStrategy2()
				}
				d.userType.equals(UserType.STUDENT.code, true) -> {
					DiscussionFragmentStrategy()
				}
				d.userType.equals(UserType.PARENT.code, true) -> {
					ParentDiscussionStrategy()
				}
				else -> null
			}
		}
	}
}
