/*
 * Holds two named int values in public static fields that are not final.
 */
package app.constants;

public abstract class ToolbarIds {

    public static int TOOLBAR_A = 2013593600;

    public static int commentMaxLength = 2131365963;
}
