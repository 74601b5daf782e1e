package uires;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class StringIds {
    public static int BUTTON_TEXT = 2132021910;
}
