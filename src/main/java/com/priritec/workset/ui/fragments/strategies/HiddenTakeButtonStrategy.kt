package com.priritec.workset.ui.fragments.strategies

import android.view.View
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import kotlinx.parcelize.Parcelize

/**
 * The parent's wording on her child's task details: the student's, with no take button (a parent
 * cannot take her child's quiz).
 */
@Parcelize
class HiddenTakeButtonStrategy : QuizWorksetStrategy() {

    override fun applyFlavorToUi(fragment: WorksetDetailsFragmentComponent, hasNextPage: Boolean, receiverItem: WorksetReceiverItem?) {
        fragment.reasonsRepository?.actionButton?.visibility = View.GONE
    }
}
