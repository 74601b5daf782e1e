package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import com.priritec.kudos.ui.fragments.contracts.KudosLeaderboardFragmentContract

/**
 * Loads the leaderboard's students and their praise summaries; the presenter ranks them.
 */
@Keep
class DefaultKudosLeaderboardFragmentViewModel(app: AppEnvironment) :
    KudosStudentListViewModel(app), KudosLeaderboardFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    override fun setStudentIds(ids: List<Long>) {
        this.ids = ids
    }

    override fun getStudentIds(): List<Long> = ids
}
