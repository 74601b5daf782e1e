package app.navigation.args;

import fragmentargs.BaseContract;

import app.myclasses.ui2.MyClassesPresenter;
import app.myclasses.ui2.MyClassesView;

/**
 * Exposes a presenter, a view and a retry action, even though the getter names say repository.
 */
public interface FragmentContract extends BaseContract {

    MyClassesPresenter getEventsRepository();
    MyClassesView getReasonsRepository();
    Runnable getRetryAction();

}
