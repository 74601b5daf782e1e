/*
 * Holds five public static int identifiers, assigned once when the class loads.
 */
package app.ids;

public abstract class ResourceIdsA {
   public static int resourceIdA = 1778515968;
   public static int resourceIdB = 1778515969;
   public static int resourceIdC = 1778515971;
   public static int resourceIdD = 1778515972;
   public static int resourceIdE = 1778515973;
}
