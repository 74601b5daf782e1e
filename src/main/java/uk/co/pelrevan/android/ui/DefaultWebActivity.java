/*
 * Hosts the web screen. onCreate sets its layout, a refresh call reloads with result code 3000,
 * and a back press is handled by the base activity before cookies are cleared in the web fragment
 * found by id.
 */
package uk.co.pelrevan.android.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base2.SchoolView;

import fragmentargs.WebFragment;

import app.navigation4.IdRes;
import app.navigation4.LayoutIds;

public final class DefaultWebActivity extends BaseActivity implements SchoolView {

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refreshing flag is not read, so either value sets result code 3000 and reloads.
        setResultCode(3000);
        reload();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Cookies are cleared after the base handling, and only when the fragment under this id is
        // a WebFragment.
        Fragment found = findFragment(IdRes.WEB_FRAGMENT);
        WebFragment fragment = found instanceof WebFragment ? (WebFragment) found : null;
        if (fragment != null)
            fragment.clearCookies();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.WEB_ACTIVITY);
    }
}
