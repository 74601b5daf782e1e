package app.config;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Strings {
    public static int LESSON_OCCURRENCE_TITLE = 2132021310;
    public static int NO_LESSON_OCCURRENCES = 2132021311;
    public static int completed = 2132021312;
    public static int noStudents = 2132021313;
    public static int noSubjects = 2132021314;
    public static int premiumRequired = 2132021315;
    public static int selectSubject = 2132021316;
}
