/*
 * Two consecutive hex int values held in non-final static fields.
 */
package ids;

public abstract class IdsSetTwo {
    public static int setTwoItem1 = 0x79040000;
    public static int setTwoItem2 = 0x79040001;
}
