/*
 * Hosts the app update overlay screen and controls back navigation. onCreate sets the activity
 * layout. onBackPressed looks up the overlay fragment by id and passes the press to the base
 * activity only when that fragment's view model reports an overlay that allows closing.
 */
package uk.co.pelrevan.android.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base2.SchoolView;

import fragmentargs.UpdateOverlayFragment;

import app.navigation4.IdRes;
import app.navigation4.LayoutIds;

import uk.co.pelrevan.android.models.AppUpdateOverlay;

public final class DefaultAppUpdateActivity extends BaseActivity implements SchoolView {

    @Override
    public void onBackPressed() {
        Fragment found = findFragment(IdRes.UPDATE_OVERLAY_FRAGMENT);
        // The lookup may return null or a fragment of another type, and the instanceof check turns
        // both into null, so the cast cannot fail.
        UpdateOverlayFragment fragment = found instanceof UpdateOverlayFragment ? (UpdateOverlayFragment) found : null;

        // With no overlay fragment present, the back press is swallowed and the screen stays open.
        if (fragment != null) {
            // Back navigation is only allowed when the overlay can be closed
            AppUpdateOverlay overlay = fragment.getViewModel().getOverlay();
            // A null overlay is treated as not closable, so the press is ignored.
            if (overlay != null && overlay.getAllowClose())
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.APP_UPDATE_ACTIVITY);
    }
}
