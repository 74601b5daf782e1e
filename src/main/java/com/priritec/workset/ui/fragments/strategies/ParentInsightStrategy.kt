/*
 * Fills in the parent side of the insight screen: two tab titles, a screen view event, the parent
 * user type code, and the three id lists the screen reads from an Insight. @Parcelize generates
 * the parcel code, which has nothing to carry because the class has no properties.
 */
package com.priritec.workset.ui.fragments.strategies

import app.screen.InsightDetailsView
import app.screentitles.ScreenViewEvent
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.models.UserType

/**
 * A task's insight as the parents of the students it was set to: which of them have viewed it and
 * which not.
 */
@Parcelize
class ParentInsightStrategy : UserInsightStrategy {

    override fun initUi(fragment: InsightDetailsView) {
        // Before the view has a context, no strings can be read for the tab titles, so no tabs are
        // shown.
        val context = fragment.context ?: return
        // The viewed title comes first in the array and the not-viewed title second.
        fragment.reasonsRepository?.showTabs(arrayOf(
            context.getString(R.string.insight_viewed), context.getString(R.string.insight_not_viewed)))
    }

    override fun trackScreen(fragment: InsightDetailsView) {
        // A null anywhere in this chain skips tracking without an error.
        fragment.schoolView?.background?.analytics?.track(ScreenViewEvent())
    }

    override fun detectUserType(): String = UserType.PARENT.code

    /**
     * Each extractor returns the matching parent list of the Insight as it is, with no filtering.
     */
    override fun extractUserIds(insight: Insight): List<Long> = insight.allParentIds

    override fun extractViewedUserIds(insight: Insight): List<Long> = insight.viewedParentIds

    override fun extractNotViewedUserIds(insight: Insight): List<Long> = insight.notViewedParentIds
}
