/*
 * A Request subtype that redeclares execute, invoke and the invocable accessors without adding
 * members, so implementers meet exactly the Request contract.
 */
package uk.co.pelrevan.android.ui.fragments.requests;

import app.base2.SchoolView;

import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;

public interface PlainRequest extends Request {
    @Override
    void execute(SchoolView activity);

    @Override
    void invoke(ActionContext context, Result result);

    @Override
    void setInvocable(Invocable value);

    @Override
    Invocable getInvocable();
}
