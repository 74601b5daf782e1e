/*
 * An Invocable that can also run against a view, taking its Result from a holder, and can produce
 * a copy of itself.
 */
package uk.co.pelrevan.android.ui.actions;

import app.base2.SchoolView;

import uk.co.pelrevan.android.models.Result;

public interface ExecutableAction extends Invocable {
    void execute(SchoolView activity, ResultHolder holder);
    ExecutableAction copy();

    @Override
    Invocable getInvocable();

    @Override
    void invoke(ActionContext context, Result result);

    @Override
    void setInvocable(Invocable value);
}
