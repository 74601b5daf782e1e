/*
 * Holds two groups of int ids, one named by codes and one by words, in public static fields of an
 * abstract holder class. Because the fields are not final they are not compile-time constants:
 * code cannot use them as switch case labels, and any reassignment is seen by every later reader.
 */
package app.ui.ids;

public abstract class DrawableIds {

    /**
     * Values run upward from 2063859712 with gaps after 2063859715 and after 2063859718.
     */
    public static int ID_7B040000 = 2063859712;
    public static int ID_7B040001 = 2063859713;
    public static int ID_7B040002 = 2063859714;
    public static int ID_7B040003 = 2063859715;
    public static int ID_7B040005 = 2063859717;
    public static int ID_7B040006 = 2063859718;
    public static int ID_7B040008 = 2063859720;
    public static int ID_7B040009 = 2063859721;
    public static int ID_7B04000A = 2063859722;
    public static int ID_7B04000B = 2063859723;
    public static int ID_7B04000C = 2063859724;
    public static int ID_7B04000D = 2063859725;
    public static int ID_7B04000E = 2063859726;
    public static int ID_7B04000F = 2063859727;
    public static int ID_7B040010 = 2063859728;

    /**
     * Values ascend but are not consecutive until attendanceText, from which the last ten run from
     * 2131366440 to 2131366449 in alphabetical order of name.
     */
    public static int nameText = 2131365929;
    public static int statusIcon = 2131365948;
    public static int timeText = 2131365953;
    public static int dateText = 2131365996;
    public static int scrollView = 2131366080;
    public static int attendanceText = 2131366440;
    public static int commentsContainer = 2131366441;
    public static int commentsText = 2131366442;
    public static int detailsContainer = 2131366443;
    public static int durationText = 2131366444;
    public static int locationText = 2131366445;
    public static int statusLabel = 2131366446;
    public static int teacherText = 2131366447;
    public static int templateNameText = 2131366448;
    public static int titleText = 2131366449;
}
