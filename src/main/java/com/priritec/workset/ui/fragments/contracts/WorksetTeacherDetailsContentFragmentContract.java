package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it WorksetTeacherDetailsContentFragmentContract.ViewModel, while its members stand in
 * WorksetTeacherDetailsContentFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface WorksetTeacherDetailsContentFragmentContract {

    @Keep
    interface ViewModel extends WorksetTeacherDetailsContentFragmentContract$ViewModel {
    }
}
