package coreres;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class CommonStrings {
    public static int error_generic = 2132021840;
    public static int error_request = 2132021841;
    public static int link_student_confirmation = 2132021842;
    public static int link_student_unknown = 2132021843;
    public static int not_available = 2132021844;
}
