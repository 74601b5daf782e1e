package settingsres;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int instructions = 2132021901;
    public static int pinMessage = 2132021902;
}
