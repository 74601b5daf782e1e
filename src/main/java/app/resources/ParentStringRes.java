package app.resources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int copiedToClipboard = 2132021782;
    public static int themeChooserTitle = 2132021783;
}
