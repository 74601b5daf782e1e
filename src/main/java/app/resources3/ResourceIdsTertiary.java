/*
 * Holds one integer resource id in a public static field.
 */
package app.resources3;

public abstract class ResourceIdsTertiary {
    public static int resourceId = 2132082992;
}
