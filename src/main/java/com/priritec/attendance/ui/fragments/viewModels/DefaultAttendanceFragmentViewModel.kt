package com.priritec.attendance.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * The attendance tabs' view model: the tabs load nothing themselves (each page has its own), so it
 * holds only the data access id.
 */
@Keep
class DefaultAttendanceFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    AttendanceFragmentContract.ViewModel {

    override var dataAccessId = 0L
}
