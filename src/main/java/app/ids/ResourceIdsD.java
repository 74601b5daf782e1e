/*
 * Holds a single public static int identifier, assigned at class load.
 */
package app.ids;

public abstract class ResourceIdsD {
   public static int resourceIdA = 1778712576;
}
