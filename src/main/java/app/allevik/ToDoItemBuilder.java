package app.allevik;

import java.util.Calendar;

import result.ItemBuildResult;
import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.models.RepeatType;

public final class ToDoItemBuilder {
    private final Calendar dueOn;
    private final Calendar dueTime;
    /**
     * repeatStartDate, repeatTime and repeatStopDate are read by build only when repeatType is not
     * Never; dueOn and dueTime only when it is Never.
     */
    private final Calendar repeatStartDate;
    private final Calendar repeatTime;
    private final Calendar repeatStopDate;
    private final RepeatType repeatType;
    private final ToDoItem classTask;
    private final String title;

    public ToDoItemBuilder(Calendar dueOn, Calendar dueTime, Calendar repeatStartDate, Calendar repeatTime, Calendar repeatStopDate, RepeatType repeatType, ToDoItem classTask, 
            String title) {
        this.dueOn = dueOn;
        this.dueTime = dueTime;
        this.repeatStartDate = repeatStartDate;
        this.repeatTime = repeatTime;
        this.repeatStopDate = repeatStopDate;
        this.repeatType = repeatType;
        this.classTask = classTask;
        this.title = title;
    }

    public final Calendar getDueOn() {
        return this.dueOn;
    }

    public final Calendar getDueTime() {
        return this.dueTime;
    }

    public final Calendar getRepeatStartDate() {
        return this.repeatStartDate;
    }

    public final Calendar getRepeatStopDate() {
        return this.repeatStopDate;
    }

    public final Calendar getRepeatTime() {
        return this.repeatTime;
    }

    public final RepeatType getRepeatType() {
        return this.repeatType;
    }

    public final ToDoItem getClassTask() {
        return this.classTask;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * The order of checks decides which error is reported: with repeatType Never, dueOn null,
     * dueTime set and title null, the result is DueOnTimeWithoutDate, not NullTitle.
     */
    public final ItemBuildResult build() {
        RepeatType repeatType = this.repeatType;
        if (repeatType == null) {
            return new ItemBuildResult.Failure(ValidationError.NullRepeatType);
        }
        // A one-off item may have a date without a time, but not a time without a date.
        if ((repeatType == RepeatType.Never) && this.dueOn == null && this.dueTime != null) {
            return new ItemBuildResult.Failure(ValidationError.DueOnTimeWithoutDate);
        }
        // Repeating items need a start date, while the repeat time and stop date may be null.
        if ((repeatType != RepeatType.Never) && this.repeatStartDate == null) {
            return new ItemBuildResult.Failure(ValidationError.NullRepeatStartDate);
        }
        Calendar dueOn = this.dueOn;
        Calendar dueTime = this.dueTime;
        Calendar repeatStartDate = this.repeatStartDate;
        Calendar repeatTime = this.repeatTime;
        Calendar repeatStopDate = this.repeatStopDate;
        ToDoItem classTask = this.classTask;
        String title = this.title;
        if (title == null) {
            return new ItemBuildResult.Failure(ValidationError.NullTitle);
        }
        ToDoItem item = ToDoItem.Companion.create();
        item.setTitle(title);
        item.setCustom(true);
        // Every repeat type other than Never marks the item recurring, and this flag picks the
        // branch below.
        item.setRecurring(repeatType != RepeatType.Never);
        if (item.getRecurring()) {
            if (repeatStartDate != null) {
                // The start date's full millisecond timestamp is stored as dueOn, including its
                // time of day; hour and minute are stored separately below.
                item.setDueOn(repeatStartDate.getTimeInMillis());
            }
            // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE
            item.setDueHour(repeatTime != null ? Integer.valueOf(repeatTime.get(11)) : null);
            item.setDueMinute(repeatTime != null ? Integer.valueOf(repeatTime.get(12)) : null);
            if (repeatStopDate != null) {
                item.setRecurringStopOn(repeatStopDate.getTimeInMillis());
            }
        } else {
            if (dueOn != null) {
                item.setDueOn(dueOn.getTimeInMillis());
            }
            // Only hour and minute are taken: a dueTime at 14:30 gives dueHour 14 and dueMinute
            // 30, and a null dueTime sets both to null.
            item.setDueHour(dueTime != null ? Integer.valueOf(dueTime.get(11)) : null);
            item.setDueMinute(dueTime != null ? Integer.valueOf(dueTime.get(12)) : null);
        }
        // The repeat type's id is stored for one-off items too, so Never's id is saved as well.
        item.setRecurringIntervalType(repeatType.getId());
        // Null when no classTask was given.
        item.setClassTaskId(classTask != null ? classTask.getClassTaskId() : null);
        return new ItemBuildResult.Success(item);
    }
}
