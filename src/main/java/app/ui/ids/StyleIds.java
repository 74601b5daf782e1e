/*
 * Holds two numbered and one named int id in mutable public static fields.
 */
package app.ui.ids;

@SuppressWarnings("unused")
public abstract class StyleIds {

    public static int ID_7B050000 = 2063925248;
    public static int ID_7B050001 = 2063925249;

    public static int detentionDetails = 2131562598;
}
