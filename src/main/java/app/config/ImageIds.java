/*
 * Holds integer ids in public static fields that other code reads directly; the class is abstract,
 * so it is not instantiated directly and serves only as a holder for these values.
 */
package app.config;

@SuppressWarnings("WeakerAccess")
public abstract class ImageIds {

    /**
     * None of these fields is final, so none is a compile-time constant: they cannot be switch
     * case labels, and an assignment anywhere changes the value every reader sees. Values rise
     * from 1744961537 with gaps after 1744961539 and 1744961550.
     */
    public static int ID_68020001 = 1744961537;
    public static int ID_68020002 = 1744961538;
    public static int ID_68020003 = 1744961539;
    public static int ID_68020009 = 1744961545;
    public static int ID_6802000A = 1744961546;
    public static int ID_6802000B = 1744961547;
    public static int ID_6802000C = 1744961548;
    public static int ID_6802000D = 1744961549;
    public static int ID_6802000E = 1744961550;
    public static int ID_68020012 = 1744961554;

    /**
     * These six values run consecutively from 2131234816 to 2131234821, one per name in
     * alphabetical order.
     */
    public static int awardBadgesIcon = 2131234816;
    public static int deductPointsIcon = 2131234817;
    public static int emptyDiscussionIcon = 2131234818;
    public static int givePointsIcon = 2131234819;
    public static int noOverdueIcon = 2131234820;
    public static int overdueIcon = 2131234821;
}
