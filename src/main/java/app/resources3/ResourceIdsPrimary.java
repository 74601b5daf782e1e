/*
 * Holds one integer resource id in a public static field.
 */
package app.resources3;

public abstract class ResourceIdsPrimary {
    public static int resourceId = 2130968786;
}
