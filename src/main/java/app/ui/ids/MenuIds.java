/*
 * Holds two groups of int ids, named by codes and by words, in public static fields of an abstract
 * holder class. The fields are not final, so they are read at runtime, cannot be switch case
 * labels, and a reassignment anywhere is seen by all readers.
 */
package app.ui.ids;

@SuppressWarnings("unused")
public abstract class MenuIds {

    /**
     * Values run upward from 2063990784 with gaps after 2063990788, after 2063990792 and after
     * 2063990794.
     */
    public static int ID_7B060000 = 2063990784;
    public static int ID_7B060001 = 2063990785;
    public static int ID_7B060002 = 2063990786;
    public static int ID_7B060003 = 2063990787;
    public static int ID_7B060004 = 2063990788;
    public static int ID_7B060006 = 2063990790;
    public static int ID_7B060007 = 2063990791;
    public static int ID_7B060008 = 2063990792;
    public static int ID_7B06000A = 2063990794;
    public static int ID_7B060015 = 2063990805;
    public static int ID_7B060016 = 2063990806;
    public static int ID_7B060017 = 2063990807;
    public static int ID_7B060018 = 2063990808;

    /**
     * These ten values run consecutively from 2132021791 to 2132021800, one per name in
     * alphabetical order.
     */
    public static int attended = 2132021791;
    public static int cancelled = 2132021792;
    public static int dayAndTimeFormat = 2132021793;
    public static int escalated = 2132021794;
    public static int late = 2132021795;
    public static int noComments = 2132021796;
    public static int notAttended = 2132021797;
    public static int rescheduled = 2132021798;
    public static int statusAndDayFormat = 2132021799;
    public static int statusIconDescription = 2132021800;
}
