/*
 * View contract attached by QueryTextListener. It restores from a Bundle, exposes a
 * FragmentHolder, takes a position and reports a checked state.
 */
package app.submissions.view;

import android.os.Bundle;

import app.fragments.FragmentHolder;

import app.base.ContentViewProvider;

public interface FragmentHost extends ContentViewProvider {
    void onRestoreState(Bundle state);

    FragmentHolder getStatus();

    void setPosition(int position);

    boolean isChecked();
}
