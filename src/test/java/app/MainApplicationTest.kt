package app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.AppRoomDatabase

/**
 * The program starts: Robolectric creates the Application the manifest names, WorkManager is
 * ready for the sync workers, and each user id gets its own database.
 */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun applicationStartsWithAPerUserDatabase() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(app is MainApplication)
        app as MainApplication
        assertTrue(WorkManager.isInitialized())

        val database = app.openDatabase(71L) as AppRoomDatabase
        assertSame(database, app.getDatabase(71L))
        assertNotSame(database, app.openDatabase(72L))
        assertEquals("smhw_71.sqlite", database.openHelper.databaseName)
        assertTrue(database.openHelper.writableDatabase.isOpen)
    }
}
