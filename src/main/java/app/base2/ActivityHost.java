/*
 * Gathers the activity calls that code driving a screen through an interface relies on: intent and
 * fragment manager access, view lookup, action bar and theme setup, menu refresh, result delivery,
 * back handling and finishing. It also brings in preference access and a lifecycle from the two
 * interfaces it extends.
 */
package app.base2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.prefs.PreferencesHelper;

public interface ActivityHost extends PreferencesHelper, LifecycleOwner {

    Intent getIntent();

    FragmentManager getSupportFragmentManager();

    <T extends View> T findViewById(int resId);

    Context getContext();

    void setSupportActionBar(Toolbar toolbar);

    ActionBar getSupportActionBar();

    /**
     * Sets the activity's result: the result code and the data.
     */
    void setActivityResult(int resultCode, Intent data);

    void setTheme(int theme);

    void invalidateOptionsMenu();

    void finish();

    void onBackPressed();

    void setContentView(int layoutResId);

    void startActivity(Intent intent);
}
