package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.repository3.RepositoryResult;

import selection.users.ContentSelectionItem;
import uk.co.pelrevan.android.models.AppEntity;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Groups the view model of the content selection screen; its members are those of
 * ContentSelectionFragmentContract$ViewModel.java, which shares the nested type's binary name and so
 * stays out of the build.
 */
public interface ContentSelectionFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<AppEntity>>> getDataSet();

        /**
         * The boolean is passed through unchanged; its effect depends on the implementation.
         */
        void retry(ContentSelectionItem item, boolean retry);
    }
}
