/*
 * Tests DefaultMyDriveFragmentViewModel with dynamic proxies for the DAO, the database and the app
 * environment, so no Room database is built. The DAO answers findAllOrderedBy with all five rows
 * and records the order clause it was given. The database returns a DocumentFileRoomRepo over that
 * DAO. The environment records the data access id it was asked for and runs background work at
 * once. Since the DAO itself neither filters nor sorts, the filtering and order seen in the result
 * come from the view model and repository.
 */
package com.priritec.mydrive

import android.AppEnvironment
import android.os.Looper
import app.data.repo.DocumentFileRoomRepo
import app.db.dao.DocumentFileDao
import com.priritec.mydrive.ui.fragments.viewModels.DefaultMyDriveFragmentViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.DocumentFile

/**
 * My drive: the view model lists one folder of the data access id's database through its file
 * repository, leaves deleted files out and puts folders before files, each by name.
 */
@RunWith(RobolectricTestRunner::class)
class MyDriveViewModelTest {

    /**
     * A non-zero deleted value sets deletedAt, which marks a file the listing must leave out.
     */
    private fun file(id: Long, name: String, parent: Long, directory: Boolean = false, deleted: Long = 0L) =
        DocumentFile().apply {
            this.id = id; filename = name; parentId = parent; isDirectory = directory; deletedAt = deleted
        }

    @Test
    fun folderListsItsLiveFilesFoldersFirstByName() {
        val orderClauses = mutableListOf<String>()
        val accessIds = mutableListOf<Long>()
        // Only three rows are live and in folder 7. Row 4 is deleted and row 5 belongs to folder
        // 8.
        val rows = listOf(
            file(1L, "zebra.pdf", 7L),
            file(2L, "Notes", 7L, directory = true),
            file(3L, "apple.doc", 7L),
            file(4L, "old.txt", 7L, deleted = 99L),
            file(5L, "elsewhere.txt", 8L)
        )
        val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DocumentFileDao::class.java)) { _, method, args ->
            if (method.name == "findAllOrderedBy") { orderClauses += args[0] as String; rows } else null
        } as DocumentFileDao
        val database = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppDatabase::class.java)) { _, method, _ ->
            if (method.name == "getFilterDao") DocumentFileRoomRepo(dao) else null
        } as AppDatabase
        // runInBackground runs its Runnable on the calling thread, so the query has finished
        // before data returns.
        val app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, args ->
            when (method.name) {
                "getDatabaseFor" -> { accessIds += args[0] as Long; database }
                "runInBackground" -> (args[0] as Runnable).run()
                else -> null
            }
        } as AppEnvironment

        val viewModel = DefaultMyDriveFragmentViewModel(app)
        // The query runs on the app's background executor (here at once) and posts its rows.
        val data = viewModel.data(21L, file(7L, "Homework", 0L, directory = true), 100)
        // The rows are posted to the main thread, so idling the looper places them in data.value.
        shadowOf(Looper.getMainLooper()).idle()
        val listed = data.value!!

        // Notes comes first as a folder. The two files follow by lowercase name, so apple comes
        // before zebra.
        assertEquals(listOf("Notes", "apple.doc", "zebra.pdf"), listed.map { it.filename })
        assertEquals(listOf(21L), accessIds)
        // SQLite casts a name with no leading digits to 0. So after folders, names with no leading
        // digits come before names that start with a number, and each group then sorts by
        // lowercase name.
        assertEquals("is_directory DESC,CAST(filename AS INTEGER) ASC,LOWER(filename) ASC", orderClauses.single())
    }
}
