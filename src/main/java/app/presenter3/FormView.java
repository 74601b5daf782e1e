package app.presenter3;

import app.onboarding.contracts.PinResetBinding;
import app.onboarding.contracts.PinResetSession;
import app.consent.PinResetContract;

import fragmentargs.HostFragment;

/**
 * Host form exposing its session, contract and binding.
 */
public interface FormView extends HostFragment {
    /**
     * Toggles the form's interactive state.
     */
    void setEnabled(boolean enabled);

    PinResetSession getEventsRepository();

    PinResetContract getAdapter();

    PinResetBinding getReasonsRepository();
}
