package presenter;

import android.os.Handler;
import android.os.Looper;

import app.ui.messages.DialogLauncher;
import app.ui.messages.DialogPresenter;
import app.ui.messages.SnackbarPresenter;
import app.ui.messages.ToastPresenter;
import app.ui.messages.ContextMessenger;
import app.ui.messages.ViewMessenger;
import fragmentargs.HostFragment;

/**
 * Base of the sign-in and consent presenters: the fragment they drive, a main-thread handler for
 * their delayed steps, the snackbar and the toast that show their messages, the launcher that shows their
 * dialogs, and the enabled flag that the screen switches on in onStart and off in onStop, so a
 * presenter only acts while its screen is visible.
 */
public abstract class BasePresenter {

    private final HostFragment screen;

    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected final ViewMessenger taskRunner = new SnackbarPresenter();

    protected final ContextMessenger messenger = new ToastPresenter();

    protected final DialogPresenter stateStore = new DialogLauncher();

    private boolean enabled;

    protected BasePresenter(HostFragment fragment) {
        this.screen = fragment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Called when the screen's view goes; nothing to release here.
     */
    public void onDestroyView() {
    }
}
