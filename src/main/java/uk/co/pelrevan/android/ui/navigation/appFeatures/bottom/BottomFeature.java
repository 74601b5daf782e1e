/*
 * Feature contract extending GridAppFeature: implementations give an id, badge visibility, an
 * Account2 destination and icon and title resources, while isActivity defaults to false. BottomTab
 * numbers the tabs, and BottomFeatureDefaults supplies a static isHidden default that takes the
 * feature as a parameter.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom;

import destinations.Account2;
import features.GridAppFeature;

public interface BottomFeature extends GridAppFeature
{

    /**
     * Each constant's number matches its ordinal, from HOME at 0 to KUDOS_STUDENTS at 12, and
     * every accessor returns it.
     */
    static enum BottomTab
    {
        HOME (0),
        EXPLORE (1),
        NOTICES (2),
        REMINDERS (3),
        SETTINGS (4),
        UPDATES (5),
        TODOS (6),
        DASHBOARD (7),
        MYCLASSES (8),
        ATTENDANCE_CLASSES (9),
        ATTENDANCE_STUDENTS (10),
        KUDOS_CLASSES (11),
        KUDOS_STUDENTS (12)
        ;

        private final int x;

        BottomTab(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        // The tab number is read as id, id(), tabId and navigationItem() by the features and intents.
        public int getId() {
            return x;
        }

        public int id() {
            return x;
        }

        public int getTabId() {
            return x;
        }

        public int navigationItem() {
            return x;
        }


        private static final kotlin.enums.EnumEntries<BottomTab> lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());


    }

    public int getId();


    public boolean isBadgeVisible();

    public default boolean isActivity() {
        return false;
    }


    @Override
    public Account2 getDestination();

    @Override
    public int getIconRes();

    @Override
    public int getTitleRes();


    // Default implementations for methods inherited from GridAppFeature
    static abstract class BottomFeatureDefaults {

        /**
         * Ignores self, so it returns false even for null.
         */
        public static boolean isHidden(BottomFeature self)
        {
            return false;
        }
    }

}
