/*
 * Maps the strategy name in the navigation arguments to an insight strategy, ignoring letter case.
 */
package app.strategy

import app.navigation2.InsightSubmissionsArgs
import com.priritec.workset.ui.fragments.strategies.ParentInsightStrategy
import com.priritec.workset.ui.fragments.strategies.StudentInsightStrategy
import com.priritec.workset.ui.fragments.strategies.UserInsightStrategy

class StrategyNameFactory():ResultStrategyFactory {

	override fun createStrategy(navigationArguments: InsightSubmissionsArgs): UserInsightStrategy? {
		// A null name or any name other than the two listed returns null.
		return navigationArguments.strategy?.let { result ->
			when {
				result.equals("parent_viewers", true) -> {
					ParentInsightStrategy()
				}
				result.equals("student_viewers", true) -> {
					StudentInsightStrategy()
				}
				else -> null
			}
		}
	}
}
