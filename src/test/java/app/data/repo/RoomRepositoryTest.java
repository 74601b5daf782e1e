package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.AppEnvironment;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.state.IdFilter;
import app.component.BackgroundContext;
import app.model2.QuerySpec;
import app.prefs.AppPrefs;
import uk.co.pelrevan.android.db.AppRoomDatabase;
import uk.co.pelrevan.android.db.entities.Badge;
import uk.co.pelrevan.android.db.entities.Insight;
import uk.co.pelrevan.android.db.entities.ReminderEvent;

/**
 * Round trip through the real per-user Room database, opened the way the program opens it
 * (AppRoomDatabase.getInstance: one file per user id): rows written through a Room DAO are read
 * back through the repository that the database hands to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRepositoryTest {

    /** The environment the database asks for: only its background context (context, preferences). */
    private static AppEnvironment environment(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        BackgroundContext background = (BackgroundContext) Proxy.newProxyInstance(
                RoomRepositoryTest.class.getClassLoader(), new Class<?>[] {BackgroundContext.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context
                        : method.getName().equals("getPreferences") ? prefs : null);
        return (AppEnvironment) Proxy.newProxyInstance(
                RoomRepositoryTest.class.getClassLoader(), new Class<?>[] {AppEnvironment.class},
                (proxy, method, args) -> method.getName().equals("getBackground") ? background : null);
    }

    private static Badge badge(long id, String name) {
        Badge badge = new Badge();
        badge.setId(id);
        badge.setName(name);
        return badge;
    }

    @Test
    public void eachUserHasItsOwnDatabaseFileReadBackThroughTheRepository() throws Throwable {
        // Room refuses the main thread, as the program's repositories do their work off it.
        offMainThread(this::roundTrip);
    }

    @Test
    public void rowsComeInTheOrderAsked() throws Throwable {
        offMainThread(this::ordered);
    }

    @Test
    public void deleteWhereRemovesOnlyTheSelectedInsightsAndReminderEvents() throws Throwable {
        offMainThread(this::deleteSelected);
    }

    private void deleteSelected() {
        AppRoomDatabase db = AppRoomDatabase.Companion.getInstance(
                environment(ApplicationProvider.getApplicationContext()), 45L);
        for (long id = 1; id <= 2; id++) {
            Insight insight = new Insight();
            insight.setId(id);
            db.insightDao().insert(insight);
            ReminderEvent event = new ReminderEvent();
            event.setId(id);
            db.reminderEventDao().insert(event);
        }
        for (BaseDao repo : Arrays.<BaseDao>asList(db.getInsightDao(), db.getReminderEventDao())) {
            repo.deleteWhere(new IdFilter(Arrays.asList(1L), false));
            assertNull(repo.replace(1L));
            assertEquals(1, repo.getAll().size());
        }
    }

    private static void offMainThread(Runnable step) throws Throwable {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(() -> {
                step.run();
                return null;
            }).get();
        } catch (ExecutionException e) {
            throw e.getCause();
        } finally {
            worker.shutdown();
        }
    }

    private void ordered() {
        AppRoomDatabase db = AppRoomDatabase.Companion.getInstance(
                environment(ApplicationProvider.getApplicationContext()), 44L);
        db.badgeDao().insert(badge(3, "Star"));
        db.badgeDao().insert(badge(7, "Helper"));
        BaseDao repo = db.getStudentDao();

        // Without options the newest (highest id) comes first.
        assertEquals(Arrays.asList("Helper", "Star"), names(repo.queryAll(null, null)));

        // A QuerySpec's columns, expressions too, sort as given: by lower-case name.
        QuerySpec spec = new QuerySpec();
        spec.setColumns(new String[] {"LOWER(name)"});
        spec.setAscs(new boolean[] {true});
        assertEquals(Arrays.asList("Helper", "Star"), names(repo.queryAll(null, spec)));
    }

    private static List<String> names(List<?> badges) {
        List<String> names = new ArrayList<>();
        for (Object badge : badges) names.add(((Badge) badge).getName());
        return names;
    }

    private void roundTrip() {
        Context context = ApplicationProvider.getApplicationContext();
        AppEnvironment app = environment(context);
        AppRoomDatabase db = AppRoomDatabase.Companion.getInstance(app, 42L);
        assertSame(db, AppRoomDatabase.Companion.getInstance(app, 42L));

        db.badgeDao().insert(badge(7, "Star"));
        db.badgeDao().insert(badge(3, "Helper"));
        assertTrue(context.getDatabasePath("smhw_42.sqlite").exists());

        // The repository the database hands out for badges reads the rows back.
        BaseDao repo = db.getStudentDao();
        List<?> all = repo.queryAll(null, null);
        assertEquals(2, all.size());
        assertEquals("Star", ((Badge) repo.replace(7L)).getName());

        // An IdFilter keeps only the listed ids; an empty list keeps none.
        List<?> one = repo.queryAll(new IdFilter(Arrays.asList(3L), false), null);
        assertEquals(1, one.size());
        assertEquals("Helper", ((Badge) one.get(0)).getName());
        assertEquals(0, repo.queryAll(new IdFilter(Arrays.<Long>asList(), false), null).size());

        // Another user gets another file, which does not see these rows.
        AppRoomDatabase other = AppRoomDatabase.Companion.getInstance(app, 43L);
        assertNotSame(db, other);
        assertEquals(0, other.getStudentDao().queryAll(null, null).size());
        assertTrue(context.getDatabasePath("smhw_43.sqlite").exists());

        // deleteWhere removes exactly what the filter selects; clear empties the table.
        repo.deleteWhere(new IdFilter(Arrays.asList(7L), false));
        assertNull(repo.replace(7L));
        repo.clear();
        assertEquals(0, repo.getAll().size());
    }
}
