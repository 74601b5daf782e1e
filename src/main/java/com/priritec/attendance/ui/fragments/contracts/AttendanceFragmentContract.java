package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it AttendanceFragmentContract.ViewModel. The file
 * AttendanceFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface AttendanceFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

    }
}
