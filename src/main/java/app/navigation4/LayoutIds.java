/*
 * Offers each layout id as a static int field that callers read by name, in an abstract class that
 * cannot be instantiated. The fields are not final, so they are not compile-time constants and
 * can't be switch case labels. Several names differ only in spelling or case yet hold different
 * ids, so picking the wrong one of a pair inflates a different layout.
 */
package app.navigation4;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class LayoutIds {
    /**
     * This value stands apart: the next field's value is seventeen higher, and from there each
     * field rises by one up to widget_home.
     */
    public static int listItem = 2131562511;
    public static int APP_UPDATE_ACTIVITY = 2131562528;
    /**
     * ASSIGNMENT_ITEM and ASSIGNMENT_ITEM_ALT are two separate ids, one apart.
     */
    public static int ASSIGNMENT_ITEM = 2131562529;
    public static int ASSIGNMENT_ITEM_ALT = 2131562530;
    public static int L = 2131562531;
    public static int S = 2131562532;
    public static int WEB_ACTIVITY = 2131562533;
    public static int activityMain = 2131562534;
    /**
     * appBar and app_bar hold different ids, so swapping one for the other loads a different
     * layout.
     */
    public static int appBar = 2131562535;
    public static int app_bar = 2131562536;
    public static int attachmentItem = 2131562537;
    public static int belveViaResult = 2131562538;
    public static int bottomSheetCheckableItem = 2131562539;
    public static int bottomSheetItem = 2131562540;
    public static int bottomSheetReselectableItem = 2131562541;
    public static int bottomSheetSecondaryItem = 2131562542;
    public static int breakdown_list = 2131562543;
    public static int classList = 2131562544;
    public static int classListContent = 2131562545;
    public static int commentBar = 2131562546;
    public static int commentInput = 2131562547;
    public static int contactHeader = 2131562548;
    public static int defaultItem = 2131562549;
    public static int detail_partial = 2131562550;
    public static int discussionList = 2131562551;
    public static int duration_picker = 2131562552;
    public static int featureItem = 2131562553;
    public static int floatingButton = 2131562554;
    public static int footer = 2131562555;
    public static int headerRow = 2131562556;
    public static int home_widget_assignment_item = 2131562557;
    public static int home_widget_todo_item = 2131562558;
    public static int image_preview = 2131562559;
    public static int loading_partial = 2131562560;
    public static int menuIncompleteSwitch = 2131562561;
    public static int messageDialog = 2131562562;
    public static int promoDialog = 2131562563;
    public static int quizResults = 2131562564;
    public static int recyclerFragment = 2131562565;
    public static int recyclerList = 2131562566;
    public static int recyclerSheet = 2131562567;
    public static int refreshableList = 2131562568;
    public static int searchResults = 2131562569;
    public static int searchResultsList = 2131562570;
    public static int search_partial = 2131562571;
    public static int secondaryItemLayout = 2131562572;
    public static int simpleAppFragment = 2131562573;
    public static int swipe_refresh_list = 2131562574;
    public static int tabBar = 2131562575;
    /**
     * tabItem and tab_item are distinct ids, as are tabs and tab_layout below.
     */
    public static int tabItem = 2131562576;
    public static int tab_item = 2131562577;
    public static int tab_layout = 2131562578;
    public static int tabs = 2131562579;
    public static int timetableAppBar = 2131562580;
    public static int timetableContent = 2131562581;
    public static int todoItemLayout = 2131562582;
    public static int todoSheetItem = 2131562583;
    public static int tutorialDialog = 2131562584;
    public static int tutorialPage = 2131562585;
    public static int view_pager = 2131562586;
    public static int widget_home = 2131562587;
}
