package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it AttendanceFragmentContract.ViewModel.
 */
public interface AttendanceFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

    }
}
