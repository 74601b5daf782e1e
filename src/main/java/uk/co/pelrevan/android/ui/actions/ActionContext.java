/*
 * An empty type passed to Invocable.invoke; it declares no members.
 */
package uk.co.pelrevan.android.ui.actions;

public interface ActionContext {}
