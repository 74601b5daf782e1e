/*
 * Holds a table of int values in public static fields that are not final, so reassigning one
 * anywhere changes every later read, and none is a constant expression for switch labels. Item and
 * Alt fields are interleaved in declaration order. Within each group the values rise with the
 * number, and the groups do not overlap.
 */
package res2;

/**
 * Abstract, so it cannot be instantiated directly and acts only as a namespace for the fields.
 */
public abstract class DrawableIds {
    /**
     * Alt values run from 2131230825 to 2131230844, and Item values run from 2131230767 to
     * 2131230819, so drawableItem26 lies below drawableAlt1.
     */
    public static int drawableAlt1 = 2131230825;
    public static int drawableAlt2 = 2131230826;
    public static int drawableAlt3 = 2131230827;
    public static int drawableAlt4 = 2131230828;
    public static int drawableItem1 = 2131230767;
    public static int drawableAlt10 = 2131230834;
    public static int drawableAlt11 = 2131230836;
    public static int drawableAlt12 = 2131230837;
    public static int drawableAlt13 = 2131230838;
    public static int drawableItem2 = 2131230769;
    public static int drawableItem3 = 2131230770;
    public static int drawableItem4 = 2131230771;
    public static int drawableItem5 = 2131230774;
    public static int drawableItem6 = 2131230775;
    public static int drawableItem7 = 2131230776;
    public static int drawableItem8 = 2131230777;
    public static int drawableItem9 = 2131230782;
    public static int drawableItem10 = 2131230783;
    public static int drawableItem11 = 2131230784;
    public static int drawableItem12 = 2131230786;
    public static int drawableItem13 = 2131230787;
    public static int drawableItem14 = 2131230788;
    public static int drawableAlt5 = 2131230829;
    public static int drawableAlt6 = 2131230830;
    public static int drawableAlt7 = 2131230831;
    public static int drawableAlt8 = 2131230832;
    public static int drawableItem15 = 2131230791;
    public static int drawableItem16 = 2131230793;
    public static int drawableItem17 = 2131230794;
    public static int drawableItem18 = 2131230796;
    public static int drawableItem19 = 2131230797;
    public static int drawableItem20 = 2131230798;
    public static int drawableAlt9 = 2131230833;
    public static int drawableItem21 = 2131230804;
    public static int drawableAlt14 = 2131230839;
    public static int drawableAlt15 = 2131230840;
    public static int drawableAlt16 = 2131230841;
    public static int drawableAlt17 = 2131230842;
    public static int drawableAlt18 = 2131230843;
    public static int drawableAlt19 = 2131230844;
    public static int drawableItem22 = 2131230815;
    public static int drawableItem23 = 2131230816;
    public static int drawableItem24 = 2131230817;
    public static int drawableItem25 = 2131230818;
    public static int drawableItem26 = 2131230819;
}
