package parent;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class ParentStringRes {
    public static int calendar_permission_rationale = 2132021864;
    public static int chooseImage = 2132021865;
    public static int removeAvatar = 2132021866;
}
