package app.titles;

import uk.co.pelrevan.android.R;

/**
 * String resource ids of the home screen's titles: the header's for each user type and the
 * titles of its two feature sections.
 */
public abstract class TitleResources {

    public static int userTitle = R.string.home_user_title;

    public static int parentTitle = R.string.home_parent_title;

    public static int appFeaturesTitle = R.string.home_app_features_title;

    public static int exploreTitle = R.string.explore;
}
