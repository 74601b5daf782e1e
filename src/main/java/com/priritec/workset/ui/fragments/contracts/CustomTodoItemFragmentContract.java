package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Contract of the screen's view model: the code names it CustomTodoItemFragmentContract.ViewModel, while its members stand in
 * CustomTodoItemFragmentContract$ViewModel; the nested type joins the two names.
 */
@Keep
public interface CustomTodoItemFragmentContract {

    @Keep
    interface ViewModel extends CustomTodoItemFragmentContract$ViewModel {
    }
}
