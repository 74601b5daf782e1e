/*
 * Three consecutive hex int values held in non-final static fields.
 */
package ids;

public abstract class IdsSetThree {
    public static int setThreeItem1 = 0x79050000;
    public static int setThreeItem2 = 0x79050001;
    public static int setThreeItem3 = 0x79050002;
}
