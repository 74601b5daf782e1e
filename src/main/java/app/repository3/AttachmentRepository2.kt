/*
 * Hands out LiveData for attachment loads: saveGrades builds an AttachmentListLoad for several
 * ids, and observeGrades builds a SingleAttachmentLoad for one id. Each method builds the key
 * under which that load keeps its last refresh time. Each load starts working as soon as it is
 * constructed, and the repository passes itself in so the load can reach the app's databases and
 * preferences.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import android.AppEnvironment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class AttachmentRepository2(app: AppEnvironment) : BaseRepository(app), GradeRepository {

    // Mime types of potentially dangerous files
    private val dangerousMimeTypes = listOf(
            "application/vnd.ms-access",
            "audio/adpcm",  // ADP
            "application/x-msdos-program", // BAT
            "application/octet-stream", // BIN
            "application/x-apple-diskimage", // DMG
            "application/x-rpm", // RPM
            "application/vnd.ms-htmlhelp", // CHM
            "image/x-apx",  // APX
            "application/cmd", // CMD
            "application/x-com", // COM
            "application/x-csh", // CSH
            "application/x-ms-dos-executable", // EXE
            "application/x-msdownload", // EXE
            "application/x-internet-signup", // INS
            "application/x-debian-package", // DEB
            "application/x-msi", // MSI
            "image/msp", // MSP
            "application/x-vbe", // VBE
            "application/x-vbs" // VBS
    )

    private val imageMimeTypes = listOf(
        "image/jpeg",
        "image/png",
        "image/gif"
    )

    /**
     * Returns results for a list of ids. The timestamp key is the ids joined with underscores, so
     * [12, 7, 30] gives 12_7_30, and the same ids in another order produce a different key.
     */
    override fun saveGrades(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        backgroundActivity: Boolean,
        attachmentType: String,
        attachmentIds: List<Long>,
        forced: Boolean
    ): LiveData<RepositoryResult<Any?>> {

        // Taken once, so the cachedAt on saved rows equals the stored refresh time.
        val fetchDate = System.currentTimeMillis()

        val sb = StringBuffer()
        var i = 0
        for (id in attachmentIds) {
            // Puts a separator before every id but the first.
            if (i > 0) sb.append('_')
            sb.append(id)
            i++
        }

        return AttachmentListLoad(
            server, backgroundActivity, attachmentIds, attachmentType,
            user, account, this, userId, fetchDate, sb, forced, app
        ).asLiveData()
    }

    override fun observeGrades(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        backgroundActivity: Boolean,
        attachmentType: String,
        attachmentId: Long,
        forced: Boolean
    ): LiveData<RepositoryResult<Any?>> {

        val fetchDate = System.currentTimeMillis()

        // This key prefixes the user id, so userId 3 and attachmentId 42 give 3_42.
        return SingleAttachmentLoad(
            server, backgroundActivity, attachmentId, attachmentType,
            user, account, this, userId, fetchDate, "${userId}_${attachmentId}", forced, app
        ).asLiveData()
    }
}
