/*
 * Holds one numbered and one named int id in mutable public static fields.
 */
package app.config;

@SuppressWarnings("unused")
public abstract class ToolbarIds {

    public static int ID_68010009 = 1744896009;

    public static int attachmentDivider = 2131234822;
}
