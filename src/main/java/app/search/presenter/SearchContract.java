/*
 * Presenter contract for student search: it takes a view model and a SearchViewContract, holds the
 * query, the students ContainerFeature and a loading flag as get/set pairs, and exposes
 * ensureLoaded.
 */
package app.search.presenter;

import com.priritec.students.ui.fragments.contracts.SchoolSearchStudentListFragmentContract;

import app.navigation2.ContainerFeature;

import app.state.ConnectionSource;

public interface SearchContract extends ConnectionSource {
	void bindViewModel(SchoolSearchStudentListFragmentContract.ViewModel viewModel);

	ContainerFeature getStudents();
	void setStudents(ContainerFeature student);

	void setQuery(String query);
	String getQuery();

	boolean isLoading();
	void setLoading(boolean loading);

	void setPresenter(SearchViewContract view);

	void ensureLoaded();

}
