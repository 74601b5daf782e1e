package com.priritec.dordenex.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.db.entities.Detention;
import app.repository3.RepositoryResult;
import dordenex.DialogLauncher;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it DordenexFragmentContract.ViewModel. The file
 * DordenexFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface DordenexFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * Supply the loader before retry so the list has a source.
         */
        void initializeRepositories(DialogLauncher loader);

        LiveData<RepositoryResult<java.util.List<Detention>>> getDordenex();

        /**
         * showProgress only controls the loading indicator.
         */
        void retry(boolean showProgress);
    }
}
