/*
 * Holds a table of int values in public static fields that are not final, so any code may reassign
 * them and none can be a switch case label. Two numbered groups are interleaved in declaration
 * order. Within each group the values rise with the number, and every Alt value exceeds every Item
 * value, for example attrItem26 is 2130969055, below attrAlt1 at 2130969063.
 */
package res2;

/**
 * Abstract, so it cannot be instantiated directly; it only groups the fields.
 */
public abstract class AttrIds {
    /**
     * Declaration order is not value order, so read values by field name rather than by position.
     */
    public static int attrAlt1 = 2130969063;
    public static int attrItem1 = 2130968581;
    public static int attrAlt2 = 2130969226;
    public static int attrAlt3 = 2130969390;
    public static int attrAlt4 = 2130969391;
    public static int attrItem2 = 2130968582;
    public static int attrItem3 = 2130968584;
    public static int attrAlt5 = 2130969588;
    public static int attrAlt6 = 2130969643;
    public static int attrAlt7 = 2130969645;
    public static int attrAlt8 = 2130969692;
    public static int attrAlt9 = 2130969698;
    public static int attrItem4 = 2130968588;
    public static int attrItem5 = 2130968589;
    public static int attrAlt10 = 2130969782;
    public static int attrAlt11 = 2130969837;
    public static int attrAlt12 = 2130969917;
    public static int attrItem6 = 2130968604;
    public static int attrItem7 = 2130968608;
    public static int attrAlt13 = 2130969982;
    public static int attrAlt14 = 2130969983;
    public static int attrItem8 = 2130968611;
    public static int attrItem9 = 2130968612;
    public static int attrItem10 = 2130968625;
    public static int attrItem11 = 2130968626;
    public static int attrItem12 = 2130968627;
    public static int attrItem13 = 2130968668;
    public static int attrItem14 = 2130968765;
    public static int attrItem15 = 2130968803;
    public static int attrItem16 = 2130968814;
    public static int attrItem17 = 2130968870;
    public static int attrItem18 = 2130968876;
    public static int attrItem19 = 2130968879;
    public static int attrItem20 = 2130968880;
    public static int attrItem21 = 2130968881;
    public static int attrItem22 = 2130968908;
    public static int attrItem23 = 2130968935;
    public static int attrItem24 = 2130969028;
    public static int attrItem25 = 2130969051;
    public static int attrItem26 = 2130969055;
}
