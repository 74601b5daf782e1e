package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface WorksetDetailsContentFragmentContract$ViewModel extends FragmentViewModel
{

}
