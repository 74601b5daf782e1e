/*
 * Holds two groups of int ids in public static fields of an abstract holder class: one group named
 * by codes, one by words. The fields are not final, so they are read at runtime rather than
 * inlined, cannot serve as switch case labels, and a reassignment anywhere affects every reader.
 */
package app.config;

@SuppressWarnings("unused")
public abstract class TabIds {

    /**
     * Values run upward from 1745092608 with two gaps, after 1745092610 and after 1745092620.
     */
    public static int ID_68040000 = 1745092608;
    public static int ID_68040001 = 1745092609;
    public static int ID_68040002 = 1745092610;
    public static int ID_68040004 = 1745092612;
    public static int ID_68040005 = 1745092613;
    public static int ID_68040006 = 1745092614;
    public static int ID_68040007 = 1745092615;
    public static int ID_68040008 = 1745092616;
    public static int ID_68040009 = 1745092617;
    public static int ID_6804000A = 1745092618;
    public static int ID_6804000B = 1745092619;
    public static int ID_6804000C = 1745092620;
    public static int ID_6804000E = 1745092622;
    public static int ID_6804000F = 1745092623;
    public static int ID_68040010 = 1745092624;
    public static int ID_68040011 = 1745092625;
    public static int ID_68040012 = 1745092626;

    /**
     * The named fields run consecutively from 2131562496 to 2131562502, one per name in
     * alphabetical order.
     */
    public static int activityNewHomework = 2131562496;
    public static int attachmentItem = 2131562497;
    public static int primaryItemLayout = 2131562498;
    public static int todoDetails = 2131562499;
    public static int todoRow = 2131562500;
    public static int todoTab = 2131562501;
    public static int worksetItem = 2131562502;
}
