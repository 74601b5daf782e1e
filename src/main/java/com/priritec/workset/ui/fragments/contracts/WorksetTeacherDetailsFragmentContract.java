package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it WorksetTeacherDetailsFragmentContract.ViewModel, while its members stand in
 * WorksetTeacherDetailsFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface WorksetTeacherDetailsFragmentContract {

    @Keep
    interface ViewModel extends WorksetTeacherDetailsFragmentContract$ViewModel {
    }
}
