/*
 * A Parcelable step that is invoked with a context and a Result, and holds a reference to another
 * Invocable through its getter and setter.
 */
package uk.co.pelrevan.android.ui.actions;

import android.os.Parcelable;

import uk.co.pelrevan.android.models.Result;

public interface Invocable extends Parcelable {
    void invoke(ActionContext context, Result result);
    void setInvocable(Invocable value);
    Invocable getInvocable();
}
