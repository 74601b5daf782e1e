/*
 * Holds twenty-two public static int identifiers, assigned in declaration order when the class
 * loads. The fields are public and not final, so any code can reassign them at runtime, and later
 * readers see the last written value. The values rise by one from field to field, except that
 * resourceIdL to resourceIdM skips one value.
 */
package app.ids;

public abstract class ResourceIdsB {
   public static int resourceIdA = 1778581504;
   public static int resourceIdB = 1778581505;
   public static int resourceIdC = 1778581506;
   public static int resourceIdD = 1778581507;
   public static int resourceIdE = 1778581508;
   public static int resourceIdF = 1778581509;
   public static int resourceIdG = 1778581510;
   public static int resourceIdH = 1778581511;
   public static int resourceIdI = 1778581512;
   public static int resourceIdJ = 1778581513;
   public static int resourceIdK = 1778581514;
   public static int resourceIdL = 1778581515;
   public static int resourceIdM = 1778581517;
   public static int resourceIdN = 1778581518;
   public static int resourceIdO = 1778581519;
   public static int resourceIdP = 1778581520;
   public static int resourceIdQ = 1778581521;
   public static int resourceIdR = 1778581522;
   public static int resourceIdS = 1778581523;
   public static int resourceIdT = 1778581524;
   public static int resourceIdU = 1778581525;
   public static int resourceIdV = 1778581526;
}
