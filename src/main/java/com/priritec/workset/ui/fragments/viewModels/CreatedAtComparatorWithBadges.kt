/*
 * Orders submission event items by createdAt, oldest first, for SubmissionEventsMapper's success
 * branch with a badge list; a null createdAt sorts first.
 */
package com.priritec.workset.ui.fragments.viewModels

import com.priritec.workset.ui.fragments.models.data.WorksetSubmissionEventItem
import java.util.Comparator

class CreatedAtComparatorWithBadges : Comparator<WorksetSubmissionEventItem> {
    override fun compare(left: WorksetSubmissionEventItem, right: WorksetSubmissionEventItem): Int = compareValues(left.createdAt, right.createdAt)
}
