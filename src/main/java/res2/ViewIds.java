/*
 * Holds a table of int values in public static fields that are not final, so any code can reassign
 * them and none can be a switch case label. Item and Alt fields are interleaved in declaration
 * order, and each group rises with its number.
 */
package res2;

/**
 * Abstract, so it cannot be instantiated directly and only groups the fields.
 */
public abstract class ViewIds {
    /**
     * Item values run from 2131361845 to 2131362601, and Alt values run from 2131362605 to
     * 2131362730, so every Alt value exceeds every Item value.
     */
    public static int viewIdAlt1 = 2131362605;
    public static int viewIdItem1 = 2131361845;
    public static int viewIdAlt2 = 2131362607;
    public static int viewIdAlt3 = 2131362608;
    public static int viewIdItem2 = 2131361846;
    public static int viewIdItem3 = 2131361847;
    public static int viewIdAlt4 = 2131362610;
    public static int viewIdAlt5 = 2131362611;
    public static int viewIdItem4 = 2131361850;
    public static int viewIdItem5 = 2131361851;
    public static int viewIdAlt6 = 2131362624;
    public static int viewIdAlt7 = 2131362640;
    public static int viewIdItem6 = 2131361854;
    public static int viewIdAlt8 = 2131362644;
    public static int viewIdAlt9 = 2131362669;
    public static int viewIdItem7 = 2131361912;
    public static int viewIdAlt10 = 2131362671;
    public static int viewIdItem8 = 2131361914;
    public static int viewIdItem9 = 2131361915;
    public static int viewIdItem10 = 2131361927;
    public static int viewIdAlt11 = 2131362697;
    public static int viewIdAlt12 = 2131362698;
    public static int viewIdItem11 = 2131362001;
    public static int viewIdItem12 = 2131362051;
    public static int viewIdItem13 = 2131362053;
    public static int viewIdItem14 = 2131362064;
    public static int viewIdItem15 = 2131362065;
    public static int viewIdItem16 = 2131362080;
    public static int viewIdAlt13 = 2131362715;
    public static int viewIdAlt14 = 2131362716;
    public static int viewIdAlt15 = 2131362718;
    public static int viewIdAlt16 = 2131362730;
    public static int viewIdItem17 = 2131362123;
    public static int viewIdItem18 = 2131362224;
    public static int viewIdItem19 = 2131362393;
    public static int viewIdItem20 = 2131362508;
    public static int viewIdItem21 = 2131362588;
    public static int viewIdItem22 = 2131362589;
    public static int viewIdItem23 = 2131362590;
    public static int viewIdItem24 = 2131362599;
    public static int viewIdItem25 = 2131362600;
    public static int viewIdItem26 = 2131362601;
}
