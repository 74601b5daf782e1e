/*
 * Five view identifiers with consecutive values, first through fifth, each a mutable static int.
 */
package app.ids4;

public abstract class ViewIds {
    public static int firstId = 1761673216;
    public static int secondId = 1761673217;
    public static int thirdId = 1761673218;
    public static int fourthId = 1761673219;
    public static int fifthId = 1761673220;
}
