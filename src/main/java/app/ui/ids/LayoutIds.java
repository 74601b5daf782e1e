/*
 * Holds one numbered and two named int ids in mutable public static fields.
 */
package app.ui.ids;

@SuppressWarnings("unused")
public abstract class LayoutIds {

    public static int ID_7B020000 = 2063728640;

    public static int iconSize = 2131169280;
    public static int statusIconSize = 2131169373;
}
