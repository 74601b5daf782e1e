package uk.co.pelrevan.android.lrt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

import app.component.BackgroundContext;
import app.download2.AttachmentPrefs;
import uk.co.pelrevan.android.async.ToDoToggleTask;
import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Result;

/**
 * A to-do item ticked or unticked on the home widget: the item, already carrying its new state, is
 * sent to the API and stored through ToDoToggleTask (offline it is kept to send later), then the
 * widgets are redrawn.
 */
@Keep
public class ToDoToggleLrtSpec extends BaseLrtSpec {
    public static final Parcelable.Creator<ToDoToggleLrtSpec> CREATOR = new Parcelable.Creator<ToDoToggleLrtSpec>() {
        @Override
        public ToDoToggleLrtSpec createFromParcel(Parcel parcel) {
            return new ToDoToggleLrtSpec(parcel);
        }

        @Override
        public ToDoToggleLrtSpec[] newArray(int size) {
            return new ToDoToggleLrtSpec[size];
        }
    };

    private final User mUser;
    private final ToDoItem mItem;

    public ToDoToggleLrtSpec(long userId, User user, ToDoItem item) {
        // One task per item, so toggling the same item again replaces the queued one.
        super("todo_toggle_" + item.getId(), null, null, userId, null, new ArrayList<>());
        mUser = user;
        mItem = item;
    }

    protected ToDoToggleLrtSpec(Parcel parcel) {
        super(parcel);
        mUser = parcel.readParcelable(User.class.getClassLoader());
        mItem = parcel.readParcelable(ToDoItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(mUser, flags);
        parcel.writeParcelable(mItem, flags);
    }

    @Override
    public void execute(BackgroundContext lrtExecutionContext, AttachmentPrefs lrtResultCallback) {
        ToDoToggleTask task = new ToDoToggleTask(mUser, lrtExecutionContext.getAccount(),
                lrtExecutionContext.getServer(), true, mItem, getDataAccessId());
        task.process(lrtExecutionContext);

        Result result = task.getResult();
        boolean succeeded = result != null && ("ASYNC/toDoToggle/ok".equals(result.getResult())
                || "ASYNC/toDoToggle/storedOffline".equals(result.getResult()));

        lrtExecutionContext.getImageCache().refreshWidgets();
        lrtResultCallback.onComplete(this, succeeded);
    }
}
