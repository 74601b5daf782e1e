/*
 * Holds named int values as public static, non-final fields of an abstract class with no other
 * members, so they are read through the class name and fetched at run time rather than inlined.
 * The MENU_ITEM_ names form one rising run from 2013462531 to 2013462580, with gaps. The remaining
 * names run without gaps from 2131234823 to 2131234873 in declaration order, even though the names
 * themselves are not in alphabetical order.
 */
package app.constants;

public abstract class MenuItemIds {

    /**
     * The lower-case letters step by one from A to N, then skip: N is 2013462544 and O is
     * 2013462546.
     */
    public static int MENU_ITEM_LOWER_A = 2013462531;
    public static int MENU_ITEM_LOWER_B = 2013462532;
    public static int MENU_ITEM_LOWER_C = 2013462533;
    public static int MENU_ITEM_LOWER_D = 2013462534;
    public static int MENU_ITEM_LOWER_E = 2013462535;
    public static int MENU_ITEM_LOWER_F = 2013462536;
    public static int MENU_ITEM_LOWER_G = 2013462537;
    public static int MENU_ITEM_LOWER_H = 2013462538;
    public static int MENU_ITEM_LOWER_I = 2013462539;
    public static int MENU_ITEM_LOWER_J = 2013462540;
    public static int MENU_ITEM_LOWER_K = 2013462541;
    public static int MENU_ITEM_LOWER_L = 2013462542;
    public static int MENU_ITEM_LOWER_M = 2013462543;
    public static int MENU_ITEM_LOWER_N = 2013462544;
    public static int MENU_ITEM_LOWER_O = 2013462546;
    public static int MENU_ITEM_LOWER_P = 2013462547;
    public static int MENU_ITEM_LOWER_Q = 2013462548;
    public static int MENU_ITEM_LOWER_R = 2013462549;
    /**
     * From R onward the gaps widen: R is 2013462549, but S is 2013462552 and W is 2013462559.
     */
    public static int MENU_ITEM_LOWER_S = 2013462552;
    public static int MENU_ITEM_LOWER_T = 2013462554;
    public static int MENU_ITEM_LOWER_U = 2013462555;
    public static int MENU_ITEM_LOWER_V = 2013462556;
    public static int MENU_ITEM_LOWER_W = 2013462559;
    public static int MENU_ITEM_LOWER_X = 2013462560;
    public static int MENU_ITEM_LOWER_Y = 2013462562;
    public static int MENU_ITEM_LOWER_Z = 2013462564;

    /**
     * MENU_ITEM_A follows MENU_ITEM_LOWER_Z's 2013462564 directly at 2013462565, but C skips
     * 2013462567 and G skips two numbers after F.
     */
    public static int MENU_ITEM_A = 2013462565;
    public static int MENU_ITEM_B = 2013462566;
    public static int MENU_ITEM_C = 2013462568;
    public static int MENU_ITEM_D = 2013462569;
    public static int MENU_ITEM_E = 2013462570;
    public static int MENU_ITEM_F = 2013462571;
    public static int MENU_ITEM_G = 2013462574;
    public static int MENU_ITEM_H = 2013462575;
    public static int MENU_ITEM_I = 2013462577;
    public static int MENU_ITEM_J = 2013462578;
    public static int MENU_ITEM_K = 2013462579;
    public static int MENU_ITEM_L = 2013462580;

    /**
     * This run holds 51 names on the 51 consecutive values from 2131234823 to 2131234873, one name
     * per value with no repeats.
     */
    public static int studentsTabSelectedIcon = 2131234823;
    public static int studentsTabIcon = 2131234824;
    public static int badgeRing = 2131234825;
    public static int badgeTryAgainBackground = 2131234826;
    public static int activityIcon = 2131234827;
    public static int addBackground = 2131234828;
    public static int addBadge = 2131234829;
    public static int addIcon = 2131234830;
    public static int addStatusIcon = 2131234831;
    public static int assignIcon = 2131234832;
    public static int badgesButtonIcon = 2131234833;
    /**
     * bg_negative and bg_positive are consecutive values, 2131234834 and 2131234835.
     */
    public static int bg_negative = 2131234834;
    public static int bg_positive = 2131234835;
    public static int breakdownBadgesIcon = 2131234836;
    public static int bronzeMedal = 2131234837;
    public static int countIcon = 2131234838;
    public static int dateIcon = 2131234839;
    /**
     * selectTabIcon (2131234840) sits between dateIcon and awardBadgeIcon, because the values
     * follow declaration order, not name order.
     */
    public static int selectTabIcon = 2131234840;
    public static int awardBadgeIcon = 2131234841;
    public static int favouriteIcon = 2131234842;
    public static int firstPlaceIcon = 2131234843;
    public static int selectedTabBackground = 2131234844;
    public static int goldMedal = 2131234845;
    public static int deductPointsIcon = 2131234846;
    public static int givePointsIcon = 2131234847;
    /**
     * ic_date (2131234848) is a different value from dateIcon (2131234839), so the two names are
     * not interchangeable.
     */
    public static int ic_date = 2131234848;
    public static int ic_location = 2131234849;
    public static int ic_staff = 2131234850;
    public static int iconOverlay = 2131234851;
    public static int infoIcon = 2131234852;
    public static int nameIcon = 2131234853;
    public static int negativeBadge = 2131234854;
    public static int negativeReason = 2131234855;
    public static int notFavouriteIcon = 2131234856;
    public static int positiveBadge = 2131234857;
    public static int positiveButtonIcon = 2131234858;
    public static int positiveReason = 2131234859;
    public static int reasonsButtonIcon = 2131234860;
    public static int reasonsIcon = 2131234861;
    public static int secondPlaceIcon = 2131234862;
    public static int seriousIncident = 2131234863;
    public static int silverMedal = 2131234864;
    public static int subtractBackground = 2131234865;
    public static int subtractBadge = 2131234866;
    public static int subtractIcon = 2131234867;
    public static int subtractStatusIcon = 2131234868;
    /**
     * leaderboardTabSelectedIcon (2131234869) and leaderboardTabIcon (2131234872) are not
     * adjacent, unlike studentsTabSelectedIcon and studentsTabIcon at 2131234823 and 2131234824.
     */
    public static int leaderboardTabSelectedIcon = 2131234869;
    public static int thirdPlaceIcon = 2131234870;
    public static int timeIcon = 2131234871;
    public static int leaderboardTabIcon = 2131234872;
    public static int emptyBadgeIcon = 2131234873;
}
