package app.res.ids;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AttendanceStrings {
    public static int retry = 2132021366;
    public static int dataChangedMessage = 2132021759;
    public static int emptyStudentsMessage = 2132021760;
    public static int genderFilterTitle = 2132021761;
    public static int hiddenMessage = 2132021762;
    public static int invalidLateMinutes = 2132021763;
    public static int marksTitle = 2132021764;
    public static int nextStudentLabel = 2132021765;
    public static int noMarks = 2132021766;
    public static int noRegisterOptions = 2132021767;
    public static int physicalOutLabel = 2132021768;
    public static int registerNotice = 2132021769;
    public static int registerOptionsTitle = 2132021770;
    public static int registersMessage = 2132021771;
    public static int saveErrorMessage = 2132021772;
    public static int savedMessage = 2132021773;
}
