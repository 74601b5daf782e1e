package fragmentargs;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.base2.SchoolView;
import app.base.ContentViewProvider;
import app.state.SessionState;
import schoolcontracts.SchoolLoginContract;

/**
 * The invite-code entry screen (sign-in and settings) as its view, listeners and activities see
 * it: the code's view model, the delegate that holds the code input, and the hosting activity.
 * The several names the views and listeners read for one thing are defaults over the one the
 * fragment gives.
 */
public interface InviteCodeHost extends HostFragment {

    /** The fragment's activity; BaseAppFragment gives it. */
    FragmentActivity getHostActivity();

    default FragmentActivity attachedActivity() {
        return getHostActivity();
    }

    default FragmentActivity getActivityContext() {
        return getHostActivity();
    }

    default SchoolView getHostView() {
        return getSchoolView();
    }

    default SchoolView hostView() {
        return getSchoolView();
    }

    default SchoolView currentHostView() {
        return getSchoolView();
    }

    default SchoolView activityHost() {
        return getSchoolView();
    }

    /** Holds the entered code and the chosen school, and is saved with the fragment's state. */
    SchoolLoginContract getCodeViewModel();

    default SchoolLoginContract presenter() {
        return getCodeViewModel();
    }

    default SchoolLoginContract getContract() {
        return getCodeViewModel();
    }

    default SchoolLoginContract getModels() {
        return getCodeViewModel();
    }

    /** The code entry view; null before the view exists. */
    ActionControl getCodeDelegate();

    default ActionControl getActionControl() {
        return getCodeDelegate();
    }

    /** Shows the information about invite codes; null when the screen has none. */
    default InfoHandler infoHandler() {
        return null;
    }

    /** Takes the trimmed code as it is typed: it is the code the view model checks. */
    default SearchDelegate searchDelegate() {
        return text -> getCodeViewModel().setPassword(text);
    }

    /** Shows (or hides) the progress of a code check. */
    void setCodeVisible(boolean visible);

    /** Marks the code check as running (or done). */
    default void setProcessing(boolean processing) {
        setCodeVisible(processing);
    }

    void setLoading(boolean loading);

    void clearCodeIfSignedIn();

    SessionState getSessionState();

    ContentViewProvider getContentViewProvider();

    void clearCodeInput();

    default void clear() {
        clearCodeInput();
    }

    interface ActionControl {
        View getFocusView();

        /** Checks the entered code. */
        void performAction();

        /** Moves on from the school step to the code. */
        void onNext();
    }

    interface InfoHandler {
        void showInfo();
    }

    interface SearchDelegate {
        void onSearchText(String text);
    }
}
