/*
 * Holds two integer resource ids in public static fields.
 */
package app.resources3;

public abstract class ResourceIdsSecondary {
    public static int firstId = 2131099748;
    public static int secondId = 2131099749;
}
