package app.ui.ids;

/**
 * Menu id holder. The fields are non-final statics. The suffixes have gaps, so iterating by
 * increment would hit ids not declared here.
 */
@SuppressWarnings("unused")
public abstract class MenuIds {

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

}
