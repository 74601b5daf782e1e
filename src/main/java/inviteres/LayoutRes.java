package inviteres;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class LayoutRes {
    public static int add_child_result = 2131562604;
    public static int invite_code = 2131562605;
    public static int student_item = 2131562606;
}
