/*
 * Holds two groups of int ids, named by codes and by words, in public static fields of an abstract
 * holder class. The fields are not final, so they are not compile-time constants and a
 * reassignment anywhere changes what every reader gets.
 */
package app.ui.ids;

public abstract class StringIds {

    /**
     * Values run upward from 2063794176 with one gap, after 2063794177.
     */
    public static int ID_7B030000 = 2063794176;
    public static int ID_7B030001 = 2063794177;
    public static int ID_7B030003 = 2063794179;
    public static int ID_7B030004 = 2063794180;
    public static int ID_7B030005 = 2063794181;
    public static int ID_7B030006 = 2063794182;
    public static int ID_7B030007 = 2063794183;
    public static int ID_7B030008 = 2063794184;
    public static int ID_7B030009 = 2063794185;
    public static int ID_7B03000A = 2063794186;
    public static int ID_7B03000B = 2063794187;
    public static int ID_7B03000C = 2063794188;
    public static int ID_7B03000D = 2063794189;
    public static int ID_7B03000E = 2063794190;
    public static int ID_7B03000F = 2063794191;

    /**
     * Six names here (attended, cancelled, escalated, late, notAttended, rescheduled) also appear
     * in MenuIds with different values, so a field from one class cannot stand in for its namesake
     * in the other.
     */
    public static int attended = 2131235055;
    public static int cancelled = 2131235056;
    public static int escalated = 2131235057;
    public static int late = 2131235058;
    public static int notAttended = 2131235059;
    public static int pastIcon = 2131235060;
    public static int pastIconBackground = 2131235061;
    public static int rescheduled = 2131235062;
    public static int upcomingIcon = 2131235063;
    public static int upcomingIconBackground = 2131235064;
    /**
     * These five break the ascending run above: dateIcon and timeIcon are lower than attended,
     * while durationIcon, teacherIcon and locationIcon are higher, so lookups must go by field
     * name, not by position or range.
     */
    public static int dateIcon = 2131234839;
    public static int timeIcon = 2131234871;
    public static int durationIcon = 2131237378;
    public static int teacherIcon = 2131237379;
    public static int locationIcon = 2131237380;
}
