/*
 * Receives an invocable's completion along with its Result, and can write state into a Bundle when
 * state is saved.
 */
package uk.co.pelrevan.android.ui.actions;

import android.os.Bundle;

import uk.co.pelrevan.android.models.Result;

public interface ActionCallback {
    void onActionComplete(Invocable action, Result result);

    void onSaveState(Bundle outState);
}
