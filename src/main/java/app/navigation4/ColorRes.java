/*
 * Offers each id as a static int field that callers read by name, and the class is abstract, so it
 * cannot be instantiated. The fields are not final, so Java does not treat them as compile-time
 * constants: they can't serve as switch case labels or annotation values.
 */
package app.navigation4;

/**
 * Resource ids (attr, color) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ColorRes {
    /**
     * Values from here down to unreadBackground rise by one per field, in the order written, with
     * the four upper-case names first.
     */
    public static int AUTHORISED_ABSENCE = 2130776064;
    public static int NO_MARK = 2130776065;
    public static int PRESENT = 2130776066;
    public static int UNAUTHORISED_ABSENCE = 2130776067;
    public static int allInOneBackground = 2130776068;
    public static int backgroundColor = 2130776069;
    public static int bottomBackground = 2130776070;
    public static int chartHoleColor = 2130776071;
    public static int checked_icon = 2130776072;
    public static int commentIcon = 2130776073;
    public static int disabled_text_color = 2130776074;
    public static int fieldBackground = 2130776075;
    public static int fieldErrorBackground = 2130776076;
    public static int fileIcon = 2130776077;
    public static int imageIcon = 2130776078;
    public static int logged_in_only_icon = 2130776079;
    public static int middleBackground = 2130776080;
    public static int nextStudentIcon = 2130776081;
    public static int openFileIcon = 2130776082;
    public static int periodTextColor = 2130776083;
    public static int physicalOutIcon = 2130776084;
    public static int pickImageIcon = 2130776085;
    public static int printIcon = 2130776086;
    public static int public_icon = 2130776087;
    public static int readBackground = 2130776088;
    public static int screenBackground = 2130776089;
    public static int secondaryActionIcon = 2130776090;
    public static int takePhotoIcon = 2130776091;
    public static int topBackground = 2130776092;
    public static int unreadBackground = 2130776093;
    /**
     * A second run of values starts here and rises by one to time_picker_highlight, well apart
     * from the run above.
     */
    public static int accent = 2131103744;
    public static int grey = 2131103745;
    public static int primary = 2131103746;
    public static int primary_dark = 2131103747;
    public static int searchButton = 2131103748;
    public static int time_picker_highlight = 2131103749;
}
