/*
 * Request contract keyed by REQUEST_ID "to_do_complete"; it only redeclares execute, getInvocable,
 * invoke and setInvocable from Request, adding nothing of its own.
 */
package app.requests3;

import app.base2.SchoolView;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;
import uk.co.pelrevan.android.ui.fragments.requests.Request;

public interface CompleteToDoRequest extends Request
{
    public static final String REQUEST_ID = "to_do_complete";
    /**
     * Shared holder built once when CompanionHolder is initialised, with no fields or methods.
     */
    public static final CompanionHolder Companion = CompanionHolder.instance;

    public final static class CompanionHolder
    {
        static final CompanionHolder instance = new CompanionHolder();

        private CompanionHolder()
        {
        }

    }

    @Override
    public void execute(SchoolView view);
    @Override
    public Invocable getInvocable();
    @Override
    public void invoke(ActionContext actionContext, Result result);
    @Override
    public void setInvocable(Invocable invocable);

}
