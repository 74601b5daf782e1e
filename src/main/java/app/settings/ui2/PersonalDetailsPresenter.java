/*
 * Declares personal details presenter state: loading and saving flags, the current Profile and
 * SchoolPrivateInfo, and a hasChanges query. It also declares attaching a FormFieldsHolder view
 * and binding a view model.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;

import app.state.SessionState;

public interface PersonalDetailsPresenter extends SessionState {
    boolean isLoading();

    void setLoading(boolean loading);

    SchoolPrivateInfo getSchoolPrivateInfo();

    Profile getProfile();

    boolean hasChanges();

    boolean isSaving();

    void setSaving(boolean saving);

    void attachView(FormFieldsHolder view);

    void bindViewModel(PersonalDetailsFragmentContract.ViewModel viewModel);
}
