/*
 * Holds two groups of named int values in public static fields, read through the class name since
 * the abstract class declares nothing else. The fields are not final, so they are not compile-time
 * constants: each read fetches the current value, and none can serve as a switch case label.
 */
package app.constants;

public abstract class ErrorCodes {

    /**
     * ERROR_A to ERROR_R run without gaps from 2013659137 to 2013659154, each one above the
     * previous letter.
     */
    public static int ERROR_A = 2013659137;
    public static int ERROR_B = 2013659138;
    public static int ERROR_C = 2013659139;
    public static int ERROR_D = 2013659140;
    public static int ERROR_E = 2013659141;
    public static int ERROR_F = 2013659142;
    public static int ERROR_G = 2013659143;
    public static int ERROR_H = 2013659144;
    public static int ERROR_I = 2013659145;
    public static int ERROR_J = 2013659146;
    public static int ERROR_K = 2013659147;
    public static int ERROR_L = 2013659148;
    public static int ERROR_M = 2013659149;
    public static int ERROR_N = 2013659150;
    public static int ERROR_O = 2013659151;
    public static int ERROR_P = 2013659152;
    public static int ERROR_Q = 2013659153;
    public static int ERROR_R = 2013659154;

    public static int assignPointsItem = 2131562503;
    public static int assignPointsScreen = 2131562504;
    public static int badges_list_item = 2131562505;
    public static int breakdown_grid_item = 2131562506;
    public static int breakdown_list_item = 2131562507;
    public static int assignBadgeLayout = 2131562508;
    public static int eventDetails = 2131562509;
    public static int assignBadgeStudentRow = 2131562510;
    /**
     * listItem (2131562511) and list_item (2131562512) are different values despite their similar
     * names.
     */
    public static int listItem = 2131562511;
    public static int list_item = 2131562512;
    public static int pointsShownLayout = 2131562513;
    public static int praise_detail = 2131562514;
    public static int reasonItem = 2131562515;
    public static int studentCard = 2131562516;
    public static int studentItem = 2131562517;
}
