/*
 * Holds twelve public static int identifiers, assigned at class load and reassignable. Values
 * mostly rise by one, but resourceIdA to resourceIdB and resourceIdI to resourceIdJ skip values.
 */
package app.ids;

public abstract class ResourceIdsE {
   public static int resourceIdA = 1778778115;
   public static int resourceIdB = 1778778122;
   public static int resourceIdC = 1778778123;
   public static int resourceIdD = 1778778124;
   public static int resourceIdE = 1778778125;
   public static int resourceIdF = 1778778126;
   public static int resourceIdG = 1778778127;
   public static int resourceIdH = 1778778128;
   public static int resourceIdI = 1778778129;
   public static int resourceIdJ = 1778778132;
   public static int resourceIdK = 1778778133;
   public static int resourceIdL = 1778778134;
}
