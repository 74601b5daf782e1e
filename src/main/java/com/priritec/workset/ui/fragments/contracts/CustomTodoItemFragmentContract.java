package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.repository3.RepositoryResult;
import java.util.List;
import uk.co.pelrevan.android.models.RepeatType;
import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it CustomTodoItemFragmentContract.ViewModel. The file
 * CustomTodoItemFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface CustomTodoItemFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData<RepositoryResult<?>> getLinkedTask();

        LiveData<List<RepeatType>> getRepeatTypes();

        LiveData<List<ToDoItem>> getTasks();

        LiveData<RepositoryResult<?>> getTodoItem();

        LiveData<RepositoryResult<?>> getTodoDeleteEvent();

        LiveData<RepositoryResult<?>> getTodoUpdateEvent();

        LiveData<RepositoryResult<?>> getTodoUpsertEvent();

        void retry(boolean forceRefresh);

        void retryWorksetItem(long schoolId, long worksetItemId, boolean forceRefresh);

        /**
         * All three ids are needed to find the linked task; forceRefresh true skips reuse.
         */
        void retryLinkedTask(long schoolId, long studentId, long taskId, boolean forceRefresh);

        /**
         * Deletes by id alone; the outcome is reported through getTodoDeleteEvent.
         */
        void delete(long todoId);

        void update(ToDoItem todoItem);

        /**
         * Unlike update, upsert takes the upsert path, and its outcome is reported through
         * getTodoUpsertEvent.
         */
        void upsert(ToDoItem todoItem);

        LiveData<Boolean> getRefresh();
    }
}
