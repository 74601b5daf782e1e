/*
 * Two static int ids that are not final, the second one above the first.
 */
package app.resources.ids;

public abstract class ResourceIdBlockC {
    public static int firstId = 2047082496;
    public static int secondId = 2047082497;
}
