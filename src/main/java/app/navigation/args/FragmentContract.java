package app.navigation.args;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.myclasses.ui2.MyClassesPresenter;
import app.myclasses.ui2.MyClassesView;

/**
 * Exposes a presenter, a view and a retry action, even though the getter names say repository.
 * Its base is the screen fragment's contract (fragmentargs.FragmentContract); the fragment's own
 * view, activity and strings are read through it too.
 */
public interface FragmentContract extends fragmentargs.FragmentContract {

    MyClassesPresenter getEventsRepository();
    MyClassesView getReasonsRepository();
    Runnable getRetryAction();

    View getView();

    FragmentActivity getActivity();

    String getString(int resId);

}
