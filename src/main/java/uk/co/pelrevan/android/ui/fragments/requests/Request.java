/*
 * The base request. It is an Invocable that can also execute against a SchoolView, in addition to
 * being invoked with a context and a Result.
 */
package uk.co.pelrevan.android.ui.fragments.requests;

import app.base2.SchoolView;

import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;

public interface Request extends Invocable {
    void execute(SchoolView activity);

    @Override
    void invoke(ActionContext context, Result result);

    @Override
    void setInvocable(Invocable value);

    @Override
    Invocable getInvocable();
}
