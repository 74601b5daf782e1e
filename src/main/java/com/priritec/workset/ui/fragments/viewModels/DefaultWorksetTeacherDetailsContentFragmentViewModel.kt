package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsContentFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the teacher's task details screen, the host of its tabs: it loads nothing itself
 * (the details tab has its own).
 */
@Keep
class DefaultWorksetTeacherDetailsContentFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), WorksetTeacherDetailsContentFragmentContract.ViewModel {

    override var dataAccessId: Long = 0
}
