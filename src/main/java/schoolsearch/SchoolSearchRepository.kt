/*
 * Declares the one load of a school's students as a LiveData of RepositoryResult, so the student
 * list can watch loading, success and error states instead of receiving one list.
 */
package schoolsearch

import android.accounts.Account
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The source of the school's students for the student list (app.repository.StudentSearchRepository).
 */
interface SchoolSearchRepository {
    fun loadStudents(uid: Long, user: User, account: Account, server: Server, archived: Boolean, withGroup: Boolean, forceRefresh: Boolean): LiveData<RepositoryResult<Collection<SchoolSearchStudent>>>
}
