/*
 * Combines one homework trays aggregate, given at construction, with each attachments result into
 * a new LiveData holding a WorksetTeacherDetailsHomeworkTraysAggregate under the same status.
 * Trays and tasks are copied into fresh ArrayLists on every call, so each emitted model owns its
 * own lists. Attachments are added only for a success with non-null data. The value is set with
 * setValue, so calls must come from the main thread.
 */
package com.priritec.workset.ui.fragments.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priritec.workset.ui.fragments.models.data.WorksetTeacherDetailsHomeworkTraysAggregate
import app.repository3.HomeworkTraysAggregate
import app.repository3.RepositoryResult
import app.repository3.RepositoryResult.Status
import uk.co.pelrevan.android.db.entities.HomeworkTrayTaskAttachment

private class  HomeworkTraysAggregateMapper(private val homeworkTraysAggregate: HomeworkTraysAggregate) :
        Function1<RepositoryResult<List<HomeworkTrayTaskAttachment>>, LiveData<RepositoryResult<*>>> {

    fun attachmentsToLiveData(attachmentsData: RepositoryResult<List<HomeworkTrayTaskAttachment>>): LiveData<RepositoryResult<*>> {
        val result = MutableLiveData<RepositoryResult<*>>()
        when (attachmentsData.status) {
            Status.SUCCESS -> {
                val attachments = attachmentsData.data
                if (attachments != null) {
                    val model = WorksetTeacherDetailsHomeworkTraysAggregate().apply {
                        homeworkTrays = ArrayList(homeworkTraysAggregate.homeworkTrays)
                        homeworkTrayTasks = ArrayList(homeworkTraysAggregate.homeworkTrayTasks)
                        // Attachments are copied too, so later changes to the input list do not
                        // reach the model.
                        homeworkTrayTaskAttachments = ArrayList(attachments)
                    }
                    result.setValue(RepositoryResult.success(data = model))
                } else {
                    // A success with null data is still reported as success, and the attachments
                    // stay at the model's default.
                    val model = WorksetTeacherDetailsHomeworkTraysAggregate().apply {
                        homeworkTrays = ArrayList(homeworkTraysAggregate.homeworkTrays)
                        homeworkTrayTasks = ArrayList(homeworkTraysAggregate.homeworkTrayTasks)
                    }
                    result.setValue(RepositoryResult.success(data = model))
                }

            }
            Status.LOADING -> {
                val model = WorksetTeacherDetailsHomeworkTraysAggregate().apply {
                    homeworkTrays = ArrayList(homeworkTraysAggregate.homeworkTrays)
                    homeworkTrayTasks = ArrayList(homeworkTraysAggregate.homeworkTrayTasks)
                }
                // Loading already carries trays and tasks, but no attachments.
                result.setValue(RepositoryResult.loading(model))
            }
            Status.ERROR -> {
                val model = WorksetTeacherDetailsHomeworkTraysAggregate().apply {
                    homeworkTrays = ArrayList(homeworkTraysAggregate.homeworkTrays)
                    homeworkTrayTasks = ArrayList(homeworkTraysAggregate.homeworkTrayTasks)
                }
                // Error also carries trays and tasks. The code string is fixed, and nothing from
                // the input's own error is passed on.
                result.value = RepositoryResult.error("ASYNC/bookstore_books_repository_load/invalidResponseJson", model)
            }
        }
        return result
    }

    override fun invoke(p1: RepositoryResult<List<HomeworkTrayTaskAttachment>>): LiveData<RepositoryResult<*>> = attachmentsToLiveData(p1)
}
