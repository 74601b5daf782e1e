package app.resources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class WorksetStrings {
    public static int CLASS_GROUP_REQUIRED = 2132021784;
    public static int CLASS_GROUP_TITLE = 2132021785;
    public static int REPEAT_TYPE_TITLE = 2132021786;
}
