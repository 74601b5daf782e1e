/*
 * Holds one public static int that is not final, so any code can reassign it.
 */
package app.resources;

public abstract class ResourceIds {
    public static int defaultIconId = 2131230845;
}
