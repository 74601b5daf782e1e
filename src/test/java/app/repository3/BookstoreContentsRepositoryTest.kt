/*
 * Checks that BookstoreContentsRepository stores a workset's contents in the user's database even
 * when the server has no book for them. A teacher is signed in through SignedInStandIn before each
 * test and it is stopped after.
 */
package app.repository3

import com.priritec.workset.SignedInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.User

/**
 * A workset's bookstore contents: their books are fetched from the API stand-in and the contents
 * are kept in the user's database.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BookstoreContentsRepositoryTest {

    private lateinit var standIn: SignedInStandIn
    private val user = User().apply { id = 11L; type = "employee" }

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() = standIn.stop()

    @Test
    fun aContentIsStoredWhenTheServerHasNoBookForIt() {
        val app = standIn.environment(user)
        // Content 31 points at book 41, the book the test's name says the server does not have.
        val content = BookstoreContent().apply { id = 31L; bookstoreBookId = 41L }

        // settled waits for the load to finish, so the status and the database are read only after
        // the repository is done.
        val result = standIn.settled(BookstoreContentsRepository(app).observeCourses(11L, user, standIn.account, standIn.apiServer, false, listOf(content), false))

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        // The stored content is read back through groupDao from user 11's database.
        assertEquals(listOf(31L), AppRoomDatabase.getInstance(app, 11L).groupDao.queryAll(null, null).map { (it as BookstoreContent).id })
    }
}
