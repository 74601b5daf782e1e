package app.resources.base;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int badgesEmpty = 2132021787;
    public static int personalizationEmpty = 2132021788;
}
