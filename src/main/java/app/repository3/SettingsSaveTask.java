package app.repository3;

import android.content.SharedPreferences;

import app.model.Todos;

import java.util.concurrent.Callable;

import uk.co.pelrevan.android.models.Period;

/**
 * The save is wrapped in a Callable so it can be handed to an executor and run off the calling
 * thread.
 */
public final class SettingsSaveTask implements Callable {

    public final SharedPreferences.Editor editor;

    public final Period period;

    public final Todos todos;

    public final TodoRepository repository;

    public final long dataAccessId;

    public final long userId, timestamp;

    public SettingsSaveTask(TodoRepository repository, long dataAccessId, Todos settings, long userId, long timestamp, SharedPreferences.Editor editor, Period period) {
        this.repository = repository;
        this.dataAccessId = dataAccessId;
        this.todos = settings;
        this.userId = userId;
        this.timestamp = timestamp;
        this.editor = editor;
        this.period = period;
    }

    @Override
    public final Object call() {
        return TodoRepository.LoadWorksetTask.storeLoadedWorksetFor(
                this.repository, this.dataAccessId, this.todos,
                this.userId, this.timestamp, this.editor, this.period
        );
    }

}
