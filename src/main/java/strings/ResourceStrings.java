package strings;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ResourceStrings {
    public static int finishedMessage = 2132021903;
    public static int pendingMessage = 2132021904;
    public static int resultSummaryStudent = 2132021905;
    public static int resultSummaryTeacher = 2132021906;
}
