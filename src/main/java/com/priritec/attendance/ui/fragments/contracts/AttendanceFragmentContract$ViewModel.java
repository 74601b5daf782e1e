package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface AttendanceFragmentContract$ViewModel extends FragmentViewModel {
}
