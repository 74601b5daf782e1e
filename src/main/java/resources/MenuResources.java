package resources;

/**
 * Menu resource ids that the code reads from this class, as plain ints. Each value is the id given
 * to the resource of the same name in res/values/settings_public.xml.
 */
public abstract class MenuResources {
    public static int resultMenu = 2131628038;
}
