/*
 * Holds four public static int identifiers and one further value, all reassignable.
 */
package app.ids;

public abstract class ResourceIdsC {
   public static int resourceIdA = 1778647040;
   public static int resourceIdB = 1778647042;
   public static int resourceIdC = 1778647043;
   public static int resourceIdD = 1778647044;

    public static int b = 2131366109;
}
