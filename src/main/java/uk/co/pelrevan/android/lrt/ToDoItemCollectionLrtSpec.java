package uk.co.pelrevan.android.lrt;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.component.BackgroundContext;
import app.data.repo.ToDoItemDao;
import app.download2.AttachmentPrefs;
import app.homework.ToDoItemsParser;
import app.model.ApiResponse;
import app.model.ItemHolder;
import app.web.WebResponse;
import app.web.request.TodosRequest;
import uk.co.pelrevan.android.db.AppDatabase;
import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Period;
import uk.co.pelrevan.android.models.ToDoItemCollectionFilter;

/**
 * The home widget's refresh of a student's to-do items (for a parent, the selected child's, when the
 * filter is a parent's): the items due in the filter's window are fetched from the API, stored in
 * the student's database and the widgets are redrawn from it.
 */
@Keep
public class ToDoItemCollectionLrtSpec extends BaseLrtSpec {
    public static final Parcelable.Creator<ToDoItemCollectionLrtSpec> CREATOR = new Parcelable.Creator<ToDoItemCollectionLrtSpec>() {
        @Override
        public ToDoItemCollectionLrtSpec createFromParcel(Parcel parcel) {
            return new ToDoItemCollectionLrtSpec(parcel);
        }

        @Override
        public ToDoItemCollectionLrtSpec[] newArray(int size) {
            return new ToDoItemCollectionLrtSpec[size];
        }
    };

    /**
     * Passed to the base class as the task id, so every instance carries the same id.
     */
    private static final String ID = "todo_item_collection";

    private final ToDoItemCollectionFilter mFilter;

    public ToDoItemCollectionLrtSpec(ToDoItemCollectionFilter filter) {
        // A parent's filter names the child, whose database the items go to; otherwise the
        // signed-in student's id is taken when the task runs.
        super(ID, null, null, filter.isParent() ? filter.getId() : 0L, null, new ArrayList<>());
        mFilter = filter;
    }

    protected ToDoItemCollectionLrtSpec(Parcel parcel) {
        super(parcel);
        // Must read in the same order writeToParcel writes: base fields first, then the filter,
        // using the filter class's loader.
        mFilter = parcel.readParcelable(ToDoItemCollectionFilter.class.getClassLoader());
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
        // Without a signed-in user and account there is no token or database, so the run ends as
        // failed.
        if (user == null || account == null) {
            lrtResultCallback.onComplete(this, false);
            return;
        }

        // Matches the constructor: a parent's filter sends the child's id with the request, and
        // any other filter sends 0.
        long studentId = mFilter.isParent() ? mFilter.getId() : 0L;
        TodosRequest request = new TodosRequest(lrtExecutionContext.getServer(), true,
                new Period(mFilter.getStartDueMillis(), mFilter.getEndDueMillis()), studentId);
        request.setToken(lrtExecutionContext.getAuthToken(account));

        ApiResponse parsed;
        try {
            WebResponse response = request.execute(lrtExecutionContext.getDataStore());
            // A null response or a non-success status ends the run as failed before any parsing.
            if (response == null || !response.isSuccessful()) {
                lrtResultCallback.onComplete(this, false);
                return;
            }
            parsed = new ToDoItemsParser().parse(new JSONObject(response.getBody()));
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

        // For example, a parent filter with child id 7 stores into database 7. A student filter
        // gives studentId 0, so a signed-in user with id 42 stores into database 42.
        final long databaseId = studentId != 0L ? studentId : user.getId();
        // Taken once, so all items saved in this run share one cached-at time.
        final long cachedAt = System.currentTimeMillis();
        final AppDatabase database = lrtExecutionContext.getDatabase(databaseId);
        final ToDoItemDao dao = database.getToDoItemDao();
        // Saving inside one transaction lets Room roll back the whole batch if a save throws.
        database.runInTransaction(() -> {
            for (Object item : items) {
                // Items without a server id are not stored.
                if (item instanceof ToDoItem && ((ToDoItem) item).getId() != 0L) {
                    ((ToDoItem) item).setCachedAt(cachedAt);
                    dao.save(item);
                }
            }
            return null;
        });

        // Widgets are redrawn only after the transaction returns, so they read the newly saved
        // items.
        lrtExecutionContext.getImageCache().refreshWidgets();
        lrtResultCallback.onComplete(this, true);
    }
}
