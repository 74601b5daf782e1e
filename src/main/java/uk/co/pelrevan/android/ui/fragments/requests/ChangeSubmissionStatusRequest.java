/*
 * A request that carries an assignment, a submission, a status string, an upload flag and a grade,
 * with a fixed request id.
 */
package uk.co.pelrevan.android.ui.fragments.requests;

import app.base2.SchoolView;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.Submission;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;

public interface ChangeSubmissionStatusRequest extends Request {

    /**
     * The id string for this request kind. As an interface field it is implicitly public, static
     * and final.
     */
    String REQUEST_ID = "changeSubmissionStatus";
    /**
     * Refers to the shared Singleton object and mirrors a companion-style accessor.
     */
    Singleton Companion = Singleton.INSTANCE;

    Assignment getAssignment();
    void setAssignment(Assignment value);

    Submission getSubmission();
    void setSubmission(Submission value);

    String getStatus();
    void setStatus(String value);

    boolean isUpload();
    void setUpload(boolean value);

    String getGrade();
    void setGrade(String value);

    @Override
    void execute(SchoolView view);

    @Override
    void invoke(ActionContext context, Result result);

    @Override
    void setInvocable(Invocable value);

    @Override
    Invocable getInvocable();

    /**
     * Holds no state. Its private constructor leaves INSTANCE as the only object of this class.
     */
    final class Singleton {

        static final Singleton INSTANCE = new Singleton();

        private Singleton() {
        }
    }
}
