package fragmentargs;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.base2.SchoolView;
import uk.co.pelrevan.android.models.School;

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
    CodeViewModel getCodeViewModel();

    default CodeViewModel presenter() {
        return getCodeViewModel();
    }

    default CodeViewModel getContract() {
        return getCodeViewModel();
    }

    /** The code entry view; null before the view exists. */
    ActionControl getCodeDelegate();

    default ActionControl getActionControl() {
        return getCodeDelegate();
    }

    /** Shows the information about invite codes; null when the screen has none. */
    InfoHandler infoHandler();

    /** Takes the trimmed code as it is typed. */
    SearchDelegate searchDelegate();

    /** Marks the code check as running (or done). */
    void setProcessing(boolean processing);

    void clearCodeInput();

    default void clear() {
        clearCodeInput();
    }

    interface CodeViewModel {
        School getSchool();

        void selectSchool(School school);

        String getEnteredInviteCode();

        void setBrandColor(int color, boolean disabled);

        void saveState(Bundle outState);

        void restoreState(Bundle savedInstanceState);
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
