/*
 * Holds named int values in public static fields of an abstract class that declares nothing else,
 * so code reads them through the class name. None is final, so no value is inlined at compile time
 * and none can be a switch case label. The fields fall into two numeric runs: the ITEM_ names span
 * 2013855745 to 2013855858, and the other names span 2132021277 to 2132021384. Within each run the
 * values rise in declaration order but leave gaps, so a field's value cannot be worked out from
 * its letter or position.
 */
package app.constants;

public abstract class ItemIds {

    /**
     * The lower-case letters are not one apart: B is 2013855746 but C is 2013855750, skipping
     * three numbers, and G jumps from F's 2013855753 to 2013855757.
     */
    public static int ITEM_LOWER_A = 2013855745;
    public static int ITEM_LOWER_B = 2013855746;
    public static int ITEM_LOWER_C = 2013855750;
    public static int ITEM_LOWER_D = 2013855751;
    public static int ITEM_LOWER_E = 2013855752;
    public static int ITEM_LOWER_F = 2013855753;
    public static int ITEM_LOWER_G = 2013855757;
    public static int ITEM_LOWER_H = 2013855758;
    public static int ITEM_LOWER_I = 2013855761;
    public static int ITEM_LOWER_J = 2013855762;
    public static int ITEM_LOWER_K = 2013855764;
    public static int ITEM_LOWER_L = 2013855765;
    public static int ITEM_LOWER_M = 2013855766;
    public static int ITEM_LOWER_N = 2013855767;
    public static int ITEM_LOWER_O = 2013855768;
    public static int ITEM_LOWER_P = 2013855770;
    public static int ITEM_LOWER_Q = 2013855771;
    public static int ITEM_LOWER_R = 2013855772;
    public static int ITEM_LOWER_S = 2013855774;
    public static int ITEM_LOWER_T = 2013855777;
    public static int ITEM_LOWER_U = 2013855778;
    public static int ITEM_LOWER_V = 2013855779;
    public static int ITEM_LOWER_W = 2013855780;
    public static int ITEM_LOWER_X = 2013855781;
    public static int ITEM_LOWER_Y = 2013855782;
    public static int ITEM_LOWER_Z = 2013855783;

    /**
     * ITEM_A follows ITEM_LOWER_Z directly, at 2013855784 after 2013855783, so the two groups
     * share one ascending sequence.
     */
    public static int ITEM_A = 2013855784;
    public static int ITEM_B = 2013855785;
    public static int ITEM_C = 2013855786;
    public static int ITEM_D = 2013855788;
    public static int ITEM_E = 2013855789;
    public static int ITEM_F = 2013855790;
    public static int ITEM_G = 2013855791;
    public static int ITEM_H = 2013855793;
    public static int ITEM_I = 2013855794;
    public static int ITEM_J = 2013855797;
    public static int ITEM_K = 2013855798;
    public static int ITEM_L = 2013855799;
    public static int ITEM_M = 2013855800;
    public static int ITEM_N = 2013855801;
    public static int ITEM_O = 2013855802;
    public static int ITEM_P = 2013855803;
    public static int ITEM_Q = 2013855804;
    public static int ITEM_R = 2013855805;
    public static int ITEM_S = 2013855806;
    public static int ITEM_T = 2013855807;
    public static int ITEM_U = 2013855808;
    public static int ITEM_V = 2013855809;
    public static int ITEM_W = 2013855811;
    public static int ITEM_X = 2013855812;
    /**
     * ITEM_Y leaps from ITEM_X's 2013855812 to 2013855838, the widest gap among the ITEM_ names,
     * with 25 unused numbers between them.
     */
    public static int ITEM_Y = 2013855838;
    public static int ITEM_Z = 2013855839;

    /**
     * The suffixed lower-case names continue the run at 2013855840, right after ITEM_Z's
     * 2013855839, rather than starting again near ITEM_LOWER_A.
     */
    public static int ITEM_LOWER_A0 = 2013855840;
    public static int ITEM_LOWER_B0 = 2013855841;
    public static int ITEM_LOWER_C0 = 2013855842;
    public static int ITEM_LOWER_D0 = 2013855843;
    public static int ITEM_LOWER_E0 = 2013855844;
    public static int ITEM_LOWER_F0 = 2013855845;
    public static int ITEM_LOWER_G0 = 2013855846;
    public static int ITEM_LOWER_H0 = 2013855847;
    public static int ITEM_LOWER_I0 = 2013855848;
    public static int ITEM_LOWER_J0 = 2013855849;
    public static int ITEM_LOWER_K0 = 2013855850;
    public static int ITEM_LOWER_L0 = 2013855851;
    public static int ITEM_LOWER_M0 = 2013855852;
    public static int ITEM_LOWER_N0 = 2013855853;
    public static int ITEM_LOWER_O0 = 2013855855;
    /**
     * ITEM_LOWER_P0 is the highest ITEM_ value; it sits three above ITEM_LOWER_O0, which itself
     * skips 2013855854.
     */
    public static int ITEM_LOWER_P0 = 2013855858;

    /**
     * The first four names here are spaced irregularly (2132021277, 2132021298, 2132021305,
     * 2132021313); from badgeTryAgain at 2132021317 onward, each value is one more than the one
     * before, up to 2132021384.
     */
    public static int firstTabTitle = 2132021277;
    public static int secondTabTitle = 2132021298;
    public static int thirdTabTitle = 2132021305;
    public static int noStudents = 2132021313;
    public static int badgeTryAgain = 2132021317;
    public static int badgeForStudents = 2132021318;
    public static int badgeLimit = 2132021319;
    public static int actionFormat = 2132021320;
    public static int actionModeTitle = 2132021321;
    public static int addDetail = 2132021322;
    public static int addPoints = 2132021323;
    public static int addSubtitle = 2132021324;
    public static int addTitle = 2132021325;
    public static int addedCount = 2132021326;
    public static int badges_empty = 2132021327;
    public static int breakdown_empty = 2132021328;
    public static int comments_format = 2132021329;
    public static int comments_missing = 2132021330;
    /**
     * countOverflow (2132021331) and pointsOverflow (2132021362) are separate values, though the
     * names share a word.
     */
    public static int countOverflow = 2132021331;
    public static int description_missing = 2132021332;
    public static int deselectAll = 2132021333;
    public static int done = 2132021334;
    public static int empty_list = 2132021335;
    public static int awardBadgeToStudents = 2132021336;
    public static int favouriteDescription = 2132021337;
    public static int firstTutorialText = 2132021338;
    public static int firstTutorialTitle = 2132021339;
    /**
     * first_tab_title (2132021340) differs from firstTabTitle (2132021277) and from
     * tab_title_first (2132021380); the three are not interchangeable even though the names read
     * alike.
     */
    public static int first_tab_title = 2132021340;
    public static int fourthTutorialText = 2132021341;
    public static int fourthTutorialTitle = 2132021342;
    public static int incident_label = 2132021343;
    public static int infoMessage = 2132021344;
    public static int location_missing = 2132021345;
    public static int lookupHint = 2132021346;
    public static int noActivitiesAvailable = 2132021347;
    public static int noClasses = 2132021348;
    public static int noDescription = 2132021349;
    public static int noFavouriteClasses = 2132021350;
    public static int noPoints = 2132021351;
    public static int noPointsMessage = 2132021352;
    public static int noReasonsMessage = 2132021353;
    public static int noStatusesAvailable = 2132021354;
    public static int notFavouriteDescription = 2132021355;
    public static int badgeDone = 2132021356;
    public static int pointsFormat = 2132021357;
    public static int pointsLimitExceeded = 2132021358;
    public static int pointsLimitMessage = 2132021359;
    public static int pointsOutOfRange = 2132021360;
    public static int pointsOverLimit = 2132021361;
    public static int pointsOverflow = 2132021362;
    public static int pointsUnderLimit = 2132021363;
    /**
     * points_format (2132021364) and pointsFormat (2132021357) hold different values, so swapping
     * one name for the other changes which value is read.
     */
    public static int points_format = 2132021364;
    public static int removePoints = 2132021365;
    public static int retry = 2132021366;
    public static int roleFormat = 2132021367;
    public static int secondTutorialText = 2132021368;
    public static int secondTutorialTitle = 2132021369;
    /**
     * second_tab_title is 2132021370, which is neither secondTabTitle's 2132021298 nor
     * tab_title_second's 2132021381.
     */
    public static int second_tab_title = 2132021370;
    public static int selectActivityTitle = 2132021371;
    public static int selectAll = 2132021372;
    public static int selectStatusTitle = 2132021373;
    public static int seriousIncidentDescription = 2132021374;
    public static int serious_incident_label = 2132021375;
    public static int subtractPoints = 2132021376;
    public static int subtractSubtitle = 2132021377;
    public static int subtractTitle = 2132021378;
    public static int subtractedCount = 2132021379;
    /**
     * The tab_title_ names continue the consecutive run, so tab_title_third (2132021382) differs
     * from thirdTabTitle (2132021305).
     */
    public static int tab_title_first = 2132021380;
    public static int tab_title_second = 2132021381;
    public static int tab_title_third = 2132021382;
    public static int thirdTutorialText = 2132021383;
    public static int thirdTutorialTitle = 2132021384;
}
