package app.presenter3;

import app.onboarding.contracts.PinResetBinding;
import app.onboarding.contracts.PinResetSession;
import app.consent.PinResetContract;

import fragmentargs.HostFragment;
import fragmentargs.ResourceProvider;

/**
 * Host form exposing its session, contract and binding, and the preferences its presenter writes.
 */
public interface FormView extends HostFragment, ResourceProvider {
    /**
     * Toggles the form's interactive state.
     */
    void setEnabled(boolean enabled);

    PinResetSession getEventsRepository();

    PinResetContract getAdapter();

    PinResetBinding getReasonsRepository();
}
