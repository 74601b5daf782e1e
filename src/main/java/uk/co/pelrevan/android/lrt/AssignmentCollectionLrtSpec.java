/*
 * Runs as a background task that fetches assignments in a due-date window, saves them to the
 * signed-in user's database and then redraws the widgets. The TeacherSyncFilter given at
 * construction carries the window, teacher and limit. It is parcelled after the base fields so the
 * task can be rebuilt later. execute reads the filter, builds an AssignmentsRequest, parses the
 * JSON body and stores the parsed assignments in one transaction. Each failure before storing
 * reports false to the callback and returns.
 */
package uk.co.pelrevan.android.lrt;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.component.BackgroundContext;
import app.data.repo.AssignmentDao;
import app.download2.AttachmentPrefs;
import app.homework.AssignmentListParser;
import app.model.ApiResponse;
import app.model.ItemHolder;
import app.model2.TeacherSyncFilter;
import app.web.WebResponse;
import app.web.request.AssignmentsRequest;
import uk.co.pelrevan.android.db.AppDatabase;
import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.User;

/**
 * The home widget's refresh of an employee's assignments: those due in the filter's window (up to
 * its limit) are fetched from the API, stored in the employee's database and the widgets are
 * redrawn from it.
 */
@Keep
public class AssignmentCollectionLrtSpec extends BaseLrtSpec {
    public static final Parcelable.Creator<AssignmentCollectionLrtSpec> CREATOR = new Parcelable.Creator<AssignmentCollectionLrtSpec>() {
        @Override
        public AssignmentCollectionLrtSpec createFromParcel(Parcel parcel) {
            return new AssignmentCollectionLrtSpec(parcel);
        }

        @Override
        public AssignmentCollectionLrtSpec[] newArray(int size) {
            return new AssignmentCollectionLrtSpec[size];
        }
    };

    /**
     * Passed to the base class as the task id, so every instance carries the same id.
     */
    private static final String ID = "assignment_collection";

    private final TeacherSyncFilter mFilter;

    public AssignmentCollectionLrtSpec(TeacherSyncFilter filter) {
        // Only the filter's teacher id goes to the base class; the full filter is kept in mFilter
        // for execute.
        super(ID, null, null, filter.getTeacherId(), null, new ArrayList<>());
        mFilter = filter;
    }

    protected AssignmentCollectionLrtSpec(Parcel parcel) {
        super(parcel);
        // Must read in the same order writeToParcel writes: base fields first, then the filter.
        // The filter class's loader lets Android find TeacherSyncFilter when rebuilding.
        mFilter = parcel.readParcelable(TeacherSyncFilter.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(mFilter, flags);
    }

    @Override
    public void execute(BackgroundContext lrtExecutionContext, AttachmentPrefs lrtResultCallback) {
        User user = lrtExecutionContext.getUser();
        Account account = lrtExecutionContext.getAccount();
        // Without a signed-in user and account there is no token or database to use, so the run
        // ends as failed.
        if (user == null || account == null) {
            lrtResultCallback.onComplete(this, false);
            return;
        }

        // With no teacher named, the signed-in employee's own assignments are fetched.
        long teacherId = mFilter.getTeacherId() != 0L ? mFilter.getTeacherId() : user.getId();
        AssignmentsRequest request = new AssignmentsRequest(lrtExecutionContext.getServer(), true,
                new Date(mFilter.getStartDueMillis()), new Date(mFilter.getEndDueMillis()), teacherId, mFilter.getLimit());
        request.setToken(lrtExecutionContext.getAuthToken(account));

        ApiResponse parsed;
        try {
            WebResponse response = request.execute(lrtExecutionContext.getDataStore());
            // A null response or a non-success status ends the run as failed before any parsing.
            if (response == null || !response.isSuccessful()) {
                lrtResultCallback.onComplete(this, false);
                return;
            }
            parsed = new AssignmentListParser().parse(new JSONObject(response.getBody()));
        } catch (Exception e) {
            // Network errors and malformed JSON both end here and are reported as a failed run.
            e.printStackTrace();
            lrtResultCallback.onComplete(this, false);
            return;
        }
        // A parse result that does not hold a list of items is treated as failure.
        if (!(parsed instanceof ItemHolder)) {
            lrtResultCallback.onComplete(this, false);
            return;
        }
        final List<?> items = ((ItemHolder) parsed).getItems();

        // Taken once, so every assignment saved in this run gets the same cached-at time.
        final long cachedAt = System.currentTimeMillis();
        // The database is chosen by the signed-in user's id, even when the filter names another
        // teacher.
        final AppDatabase database = lrtExecutionContext.getDatabase(user.getId());
        final AssignmentDao dao = database.getAssignmentDao();
        // Saving inside one transaction lets Room roll back the whole batch if a save throws.
        database.runInTransaction(() -> {
            for (Object item : items) {
                // Assignments without a server id are not stored.
                if (item instanceof Assignment && ((Assignment) item).getId() != 0L) {
                    ((Assignment) item).setCachedAt(cachedAt);
                    dao.save(item);
                }
            }
            return null;
        });

        // Widgets are redrawn only after the transaction returns, so they read the freshly saved
        // rows.
        lrtExecutionContext.getImageCache().refreshWidgets();
        lrtResultCallback.onComplete(this, true);
    }
}
