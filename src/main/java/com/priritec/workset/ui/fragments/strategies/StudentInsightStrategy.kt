/*
 * Fills in the student side of the insight screen: two tab titles, a screen view event, the
 * student user type code, and the three id lists the screen reads from an Insight. @Parcelize
 * generates the parcel code, which has nothing to carry because the class has no properties.
 */
package com.priritec.workset.ui.fragments.strategies

import app.screen.InsightDetailsView
import app.screentitles.ScreenViewEvent2
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.models.UserType

/**
 * A task's insight as the students it was set to: which of them have viewed it and which not.
 */
@Parcelize
class StudentInsightStrategy : UserInsightStrategy {

    override fun initUi(fragment: InsightDetailsView) {
        // Without a context no tab titles can be read, so the method returns before showing tabs.
        val context = fragment.context ?: return
        // The viewed title is placed first in the array and the not-viewed title second.
        fragment.reasonsRepository?.showTabs(arrayOf(
            context.getString(R.string.insight_viewed), context.getString(R.string.insight_not_viewed)))
    }

    override fun trackScreen(fragment: InsightDetailsView) {
        // A null view, background or analytics ends the call without tracking.
        fragment.schoolView?.background?.analytics?.track(ScreenViewEvent2())
    }

    override fun detectUserType(): String = UserType.STUDENT.code

    /**
     * Each extractor passes on the matching student list of the Insight unchanged.
     */
    override fun extractUserIds(insight: Insight): List<Long> = insight.allStudentIds

    override fun extractViewedUserIds(insight: Insight): List<Long> = insight.viewedStudentIds

    override fun extractNotViewedUserIds(insight: Insight): List<Long> = insight.notViewedStudentIds
}
