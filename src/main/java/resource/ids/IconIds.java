/*
 * Int resource ids in three groups: iconId1 to iconId26, iconIdBig1 to iconIdBig26, and seven
 * named ids. The named ids are a family-plan format plus timeframes of one week, one month, three
 * months, six months, one year and unknown. The fields are public static and not final, so they
 * are not compile-time constants and cannot serve as switch case labels.
 */
package resource.ids;

/**
 * Идентификаторы ресурсов
 */
public abstract class IconIds {

    /**
     * The numbering is sequential, but the values are not. For example, iconId1 to iconId2 skips
     * one value, so an id must never be computed from a number or an offset from another id.
     * Reference the field itself.
     */
    public static int iconId1 = 1913061376;
    public static int iconId2 = 1913061378;
    public static int iconId3 = 1913061380;
    public static int iconId4 = 1913061382;
    public static int iconId5 = 1913061383;
    public static int iconId6 = 1913061385;
    public static int iconId7 = 1913061389;
    public static int iconId8 = 1913061390;
    public static int iconId9 = 1913061391;
    public static int iconId10 = 1913061392;
    public static int iconId11 = 1913061393;
    public static int iconId12 = 1913061394;
    public static int iconId13 = 1913061395;
    public static int iconId14 = 1913061396;
    public static int iconId15 = 1913061397;
    public static int iconId16 = 1913061398;
    public static int iconId17 = 1913061399;
    public static int iconId18 = 1913061400;
    public static int iconId19 = 1913061401;
    public static int iconId20 = 1913061402;
    public static int iconId21 = 1913061403;
    public static int iconId22 = 1913061404;
    public static int iconId23 = 1913061405;
    public static int iconId24 = 1913061406;
    public static int iconId25 = 1913061408;
    public static int iconId26 = 1913061409;
    /**
     * The Big group also has 26 entries, numbered like the plain group. Nothing in this type links
     * iconIdN to iconIdBigN, and its values skip too.
     */
    public static int iconIdBig1 = 1913061410;
    public static int iconIdBig2 = 1913061411;
    public static int iconIdBig3 = 1913061412;
    public static int iconIdBig4 = 1913061414;
    public static int iconIdBig5 = 1913061416;
    public static int iconIdBig6 = 1913061417;
    public static int iconIdBig7 = 1913061418;
    public static int iconIdBig8 = 1913061419;
    public static int iconIdBig9 = 1913061420;
    public static int iconIdBig10 = 1913061421;
    public static int iconIdBig11 = 1913061422;
    public static int iconIdBig12 = 1913061423;
    public static int iconIdBig13 = 1913061426;
    public static int iconIdBig14 = 1913061430;
    public static int iconIdBig15 = 1913061432;
    public static int iconIdBig16 = 1913061439;
    public static int iconIdBig17 = 1913061440;
    public static int iconIdBig18 = 1913061441;
    public static int iconIdBig19 = 1913061442;
    public static int iconIdBig20 = 1913061444;
    public static int iconIdBig21 = 1913061445;
    public static int iconIdBig22 = 1913061447;
    public static int iconIdBig23 = 1913061448;
    public static int iconIdBig24 = 1913061450;
    public static int iconIdBig25 = 1913061452;
    public static int iconIdBig26 = 1913061453;

    /**
     * Named ids listed apart from the icons. timeframeUnknown sits beside the five fixed
     * timeframes, so code that maps a timeframe to one of these has a separate id for anything
     * outside them.
     */
    public static int familyPlanFormat = 2132021805;
    public static int timeframeOneMonth = 2132021806;
    public static int timeframeOneWeek = 2132021807;
    public static int timeframeOneYear = 2132021808;
    public static int timeframeSixMonths = 2132021809;
    public static int timeframeThreeMonths = 2132021810;
    public static int timeframeUnknown = 2132021811;
}
