/*
 * Supplies a Result on demand. ExecutableAction.execute receives one alongside the view.
 */
package uk.co.pelrevan.android.ui.actions;

import uk.co.pelrevan.android.models.Result;

public interface ResultHolder {
    Result getResult();
}
