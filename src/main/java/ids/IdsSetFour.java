/*
 * Four consecutive hex int values held in non-final static fields of an abstract holder.
 */
package ids;

public abstract class IdsSetFour {
    public static int setFourItem1 = 0x79060000;
    public static int setFourItem2 = 0x79060001;
    public static int setFourItem3 = 0x79060002;
    public static int setFourItem4 = 0x79060003;
}
