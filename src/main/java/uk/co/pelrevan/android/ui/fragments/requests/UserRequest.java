/*
 * A request that carries a user, that user's private info and a network error flag, set and read
 * through paired accessors, alongside the Request methods it redeclares.
 */
package uk.co.pelrevan.android.ui.fragments.requests;

import app.base2.SchoolView;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.models.UserPrivateInfo;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;

public interface UserRequest extends Request {
    void setUser(User user);
    User getUser();

    void setUserPrivateInfo(UserPrivateInfo userPrivateInfo);
    UserPrivateInfo getUserPrivateInfo();

    /**
     * The network error flag is a primitive boolean, so it cannot be null, unlike the user and
     * private info references.
     */
    void setNetworkError(boolean networkError);
    boolean getNetworkError();

    @Override
    void execute(SchoolView activity);

    @Override
    void invoke(ActionContext context, Result result);

    @Override
    void setInvocable(Invocable value);

    @Override
    Invocable getInvocable();
}
