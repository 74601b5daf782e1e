/*
 * Builds an executable action from a string id so a caller can run it.
 */
package uk.co.pelrevan.android.ui.actions;

public interface ActionFactory {
    ExecutableAction createAction(String id);
}
