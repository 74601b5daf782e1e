package app.navigation4;

/**
 * Resource ids (drawable) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ClassIcons {
    public static int documentsIcon = 2131234921;
    public static int ic_new_homework = 2131235039;
}
