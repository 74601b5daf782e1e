/*
 * Defines a fragment view model contract with three parts: a repository handed in through
 * initializeRepositories, a student list read as LiveData, and a retry that takes a forceRefresh
 * flag. @Keep keeps the interface from being removed when code is minified at build time.
 */
package com.priritec.students.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import schoolsearch.SchoolSearchRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface SchoolSearchStudentListFragmentContract$ViewModel extends FragmentViewModel
{
    /**
     * This is a raw LiveData, so observers receive Object values and must cast them.
     */
    LiveData getSchoolSearchStudents();

    void initializeRepositories(SchoolSearchRepository schoolSearchRepository);

    void retry(boolean forceRefresh);
}
