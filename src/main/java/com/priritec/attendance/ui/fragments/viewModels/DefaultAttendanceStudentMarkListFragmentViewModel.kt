package com.priritec.attendance.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance3.IdSetSource
import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.contracts.AttendanceStudentMarkListFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * A student's marks of today, from the student marks repository: the marks of a kind the school
 * hides (lesson or session marks) come without their mark.
 */
@Keep
class DefaultAttendanceStudentMarkListFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    AttendanceStudentMarkListFragmentContract.ViewModel {

    override var dataAccessId = 0L

    private lateinit var repository: IdSetSource

    /** Each retry loads again: whether the cache is bypassed, and the kinds of mark shown. */
    private val retries = MutableLiveData<Pair<Boolean, Set<String>>>()

    private val marks: LiveData<Any?> = retries.switchMap { (refresh, types) -> load(refresh, types) }

    override fun getAttendanceStudentMarks(): LiveData<*> = marks

    override fun initializeRepositories(repository: IdSetSource) {
        this.repository = repository
    }

    /**
     * [refresh] bypasses the cache; the lesson and session marks are shown unless hidden. The
     * school MIS flag changes nothing that is loaded.
     */
    override fun retry(refresh: Boolean, lessonMarksHidden: Boolean, sessionMarksHidden: Boolean, schoolMis: Boolean) {
        val types = mutableSetOf<String>()
        if (!lessonMarksHidden) types.add("lesson")
        if (!sessionMarksHidden) types.add("session")
        retries.value = Pair(refresh, types)
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(refresh: Boolean, types: Set<String>): LiveData<Any?> {
        val request = getUserRequestData()
            ?: return MutableLiveData(RepositoryResult.error("ASYNC/attendance_student_marks_repository_load/noUser", null))
        return repository.queryByIds(
            request.dataAccessId, request.user, request.account, request.server, false, types, refresh
        ) as LiveData<Any?>
    }
}
