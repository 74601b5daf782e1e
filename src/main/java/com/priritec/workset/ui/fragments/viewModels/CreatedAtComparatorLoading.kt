/*
 * Orders submission event items by createdAt, oldest first, for the loading branch of
 * SubmissionEventsMapper; compareValues puts a null createdAt first.
 */
package com.priritec.workset.ui.fragments.viewModels

import com.priritec.workset.ui.fragments.models.data.WorksetSubmissionEventItem
import java.util.Comparator

class CreatedAtComparatorLoading : Comparator<WorksetSubmissionEventItem> {
    override fun compare(left: WorksetSubmissionEventItem, right: WorksetSubmissionEventItem): Int = compareValues(left.createdAt, right.createdAt)
}
