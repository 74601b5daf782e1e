package app.navigation5;

import android.os.Bundle;

import java.util.List;

import destinations.Account2;
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult;
import uk.co.pelrevan.android.ui.viewModels.EventObserver;

public interface Navigator {
    Account2 getScreen();

    boolean canNavigateBack();

    void handleResult(AppNavigationResult appNavigationResult);

    void navigateTo(Account2 screen, List sharedViews);

    /** Navigates with no shared views, as the default argument of navigateTo gives. */
    default void navigateTo(Account2 screen) {
        navigateTo(screen, null);
    }

    /** The same navigation under the name some listeners call. */
    default void navigate(Account2 screen) {
        navigateTo(screen, null);
    }

    /**
     * Drops every screen above the first, so the next screen opened is the only one to go back
     * from. A navigator that keeps no stack of its own (the host activity owns what is shown) has
     * nothing to clear.
     */
    default void clearStack() {
    }

    void returnResult(AppNavigationResult appNavigationResult);

    void restoreState(Bundle bundle, EventObserver eventObserver);

    /**
     * Static helpers that supply default arguments for interface methods.
     */
    abstract class DefaultImpls {
        // Bit 2 of the mask means the list argument was omitted and defaults to null.
        public static void navigateTo$default(Navigator navigator, Account2 screen, List sharedViews, int mask, Object handler) {
            if (handler != null) {
                // A non-null trailing argument marks a super call, which this helper cannot
                // dispatch.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateTo");
            }
            // When the bit is set, any list the caller passed is discarded.
            if ((mask & 2) != 0) {
                sharedViews = null;
            }
            // Dispatches through the interface, so the implementation's own method runs.
            navigator.navigateTo(screen, sharedViews);
        }
    }
}
