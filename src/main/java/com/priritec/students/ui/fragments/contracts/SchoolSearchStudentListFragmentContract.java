/*
 * Declares the school search student list's view model. It receives its search repository, exposes
 * the students as a repository result, and reloads them on retry.
 */
package com.priritec.students.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import app.repository3.RepositoryResult;

import schoolsearch.SchoolSearchRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Groups the view model of the school search's student list.
 */
public interface SchoolSearchStudentListFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        /**
         * The wildcard leaves the type of the result's data open.
         */
        LiveData<RepositoryResult<?>> getSchoolSearchStudents();

        void initializeRepositories(SchoolSearchRepository schoolSearchRepository);

        void retry(boolean forceRefresh);
    }
}
