/*
 * A Parcelable command that runs against a SchoolView, so it can be stored in a Bundle.
 */
package uk.co.pelrevan.android.ui.actions;

import android.os.Parcelable;

import app.base2.SchoolView;

public interface Action extends Parcelable {
    void execute(SchoolView activity);
}
