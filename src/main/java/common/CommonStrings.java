package common;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CommonStrings {
    public static int alertButtonText = 2132021447;
    public static int unsupportedAccountMessage = 2132021737;
}
