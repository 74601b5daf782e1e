/*
 * Tests groupLabel, the top-level Kotlin function reached through ClassFilterGroupsKt, with a
 * class in "Year 7". Its last two arguments are flags, and in these cases only both true changes
 * the heading from the year to the favourites string. That string is read from the context.
 */
package app.attendance;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import app.navigation4.StringIds;

/**
 * The heading a teacher's class is listed under in the attendance class list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassFilterGroupsTest {

    /**
     * Only the year is set, since it is all that groupLabel is asked to read here.
     */
    private static AttendanceTeacherClassesItem classInYear(String year) {
        AttendanceTeacherClassesItem item = new AttendanceTeacherClassesItem();
        item.setYear(year);
        return item;
    }

    @Test
    public void ungroupedListsGroupByYearEvenForFavourites() {
        // Robolectric's plain Application, chosen in @Config, supplies the resources that the
        // favourites string comes from.
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Year 7", ClassFilterGroupsKt.groupLabel(classInYear("Year 7"), context, false, true));
        assertEquals("Year 7", ClassFilterGroupsKt.groupLabel(classInYear("Year 7"), context, true, false));
    }

    @Test
    public void groupedFavouritesGoUnderTheFavouritesHeading() {
        Context context = ApplicationProvider.getApplicationContext();
        // The expected heading is read from the same string resource, so the check holds whatever
        // that resource's text is.
        assertEquals(context.getString(StringIds.favourites),
                ClassFilterGroupsKt.groupLabel(classInYear("Year 7"), context, true, true));
        // With no context to read the label from, the heading is N/A rather than the year.
        assertEquals("N/A", ClassFilterGroupsKt.groupLabel(classInYear("Year 7"), null, true, true));
    }
}
