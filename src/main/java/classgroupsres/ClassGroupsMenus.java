package classgroupsres;

/**
 * Menu resource ids that the my classes screen inflates: the main menu, and the menu of its
 * inactive (classes left) mode; each holds the search item of ClassGroupsMenuIds.
 */
public abstract class ClassGroupsMenus {
    public static int mainMenu = uk.co.pelrevan.android.R.menu.my_classes;
    public static int selectionMenu = uk.co.pelrevan.android.R.menu.my_classes_selection;
}
