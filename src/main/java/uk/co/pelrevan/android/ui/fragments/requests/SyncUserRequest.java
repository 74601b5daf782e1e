/*
 * A request that carries the id and the name of a user to sync, read and written through its
 * accessors, alongside the Request methods.
 */
package uk.co.pelrevan.android.ui.fragments.requests;

import app.base2.SchoolView;

import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;

public interface SyncUserRequest extends Request {
    @Override
    void execute(SchoolView activity);

    @Override
    void invoke(ActionContext context, Result result);

    @Override
    void setInvocable(Invocable value);

    @Override
    Invocable getInvocable();

    /**
     * The user id is a primitive long, so it cannot be null, unlike the name.
     */
    long getSyncUserId();

    void setSyncUserId(long value);

    String getSyncUserName();

    void setSyncUserName(String value);
}
