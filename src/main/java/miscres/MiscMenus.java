package miscres;

/**
 * Resource ids (menu) that the code reads from this class. The code gives no number for this one,
 * so it is the app's R value of the content viewer's menu.
 */
public abstract class MiscMenus {
    public static int menu = uk.co.pelrevan.android.R.menu.view_content;
}
