package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.state.IdFilter;
import uk.co.pelrevan.android.db.AppRoomDatabase;
import uk.co.pelrevan.android.db.entities.Badge;

/**
 * Round trip through the real per-user Room database: rows written through a Room DAO are read
 * back through the repository that the database hands to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRepositoryTest {
    private AppRoomDatabase db;

    @Before
    public void open() {
        Context context = ApplicationProvider.getApplicationContext();
        db = Room.databaseBuilder(context, AppRoomDatabase.class, "smhw_42.sqlite")
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    private static Badge badge(long id, String name) {
        Badge badge = new Badge();
        badge.setId(id);
        badge.setName(name);
        return badge;
    }

    @Test
    public void badgesWrittenThroughTheDaoAreReadBackThroughTheRepository() {
        db.badgeDao().insert(badge(7, "Star"));
        db.badgeDao().insert(badge(3, "Helper"));
        BadgeRepositoryImpl repo = new BadgeRepositoryImpl(db.badgeDao());

        List<?> all = repo.queryAll(null, null);
        assertEquals(2, all.size());
        assertEquals("Star", ((Badge) repo.replace(7L)).getName());

        // An IdFilter keeps only the listed ids; an empty list keeps none.
        List<?> one = repo.queryAll(new IdFilter(Arrays.asList(3L), false), null);
        assertEquals(1, one.size());
        assertEquals("Helper", ((Badge) one.get(0)).getName());
        assertEquals(0, repo.queryAll(new IdFilter(Arrays.<Long>asList(), false), null).size());

        // deleteWhere removes exactly what the filter selects; clear empties the table.
        repo.deleteWhere(new IdFilter(Arrays.asList(7L), false));
        assertNull(repo.replace(7L));
        repo.clear();
        assertEquals(0, repo.getAll().size());
    }
}
