package app.attendance3

import android.accounts.Account
import app.repository3.RepositoryResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import java.util.Date
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The attendance registers of a class group on a date and register type: loaded from the API and
 * kept in the database, with single and bulk mark updates and the marks kept offline until sent.
 * Each call takes the data access id and the user, account and server it runs for.
 */
interface RemoteSyncApi {

    /** Sends the marks kept offline; true when there were none or they were all saved. */
    suspend fun deleteEntry(id: Long, parcelable: User, account: Account, server: Server, library: Boolean, classGroupId: Long, registerDate: Date, registerType: String): Boolean

    /** Lets the given registers' offline marks be sent with the next upload. */
    suspend fun submitList(id: Long, parcelable: User, account: Account, server: Server, library: Boolean, classGroupId: Long, registerDate: Date, registerType: String, ascending: List<Long>, activity: CoroutineScope)

    /** Sets one register entry's mark, late minutes and notes. */
    suspend fun createRecord(registerId: Long, parcelable: User, account: Account, server: Server, library: Boolean, attendanceRegisterId: Long, classGroupId: Long, registerDate: Date, registerType: String, ascending: String?, lateMinutes: Int?, notes: String?, studentId: Boolean, mark: Boolean): Flow<RepositoryResult<*>>

    /** The stored registers, marks and options, without loading. */
    suspend fun updateDate(id: Long, classGroupId: Long, registerDate: Date, optionKey: String, registerType: String): Flow<RepositoryResult<*>>

    /** Loads the register. */
    suspend fun createEvent(id: Long, parcelable: User, account: Account, server: Server, library: Boolean, classGroupId: Long, registerDate: Date, optionKey: String, registerType: String, ascending: Boolean): Flow<RepositoryResult<*>>

    /** Saves the marks of several register entries at once. */
    suspend fun updateEvent(id: Long, parcelable: User, account: Account, server: Server, library: Boolean, classGroupId: Long, registerDate: Date, registerType: String, ascending: List<AttendanceRegisterUpdate>): Flow<RepositoryResult<*>>
}
