package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of a task's details screen, the host of its details, submissions and discussion tabs:
 * it loads nothing itself and carries the screen intents its tabs send on to the screen.
 */
@Keep
class DefaultWorksetDetailsContentFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), WorksetDetailsContentFragmentContract.ViewModel {

    override var dataAccessId: Long = 0
}
