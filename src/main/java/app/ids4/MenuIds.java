/*
 * Groups nine menu item identifiers as public static ints; the values run consecutively from first
 * through ninth, though the fields are declared out of order.
 */
package app.ids4;

public abstract class MenuIds {
    public static int menuEighthId = 1761869832;
    public static int menuFifthId = 1761869829;
    public static int menuFirstId = 1761869825;
    public static int menuFourthId = 1761869828;
    public static int menuNinthId = 1761869833;
    public static int menuSecondId = 1761869826;
    public static int menuSeventhId = 1761869831;
    public static int menuSixthId = 1761869830;
    public static int menuThirdId = 1761869827;
}
