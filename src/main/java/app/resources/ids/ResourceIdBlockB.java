/*
 * Ten static int ids that are not final. The first nine rise by one each, while tenthId is two
 * above ninthId, so the value between them is left out.
 */
package app.resources.ids;

public abstract class ResourceIdBlockB {
    public static int firstId = 2047016960;
    public static int secondId = 2047016961;
    public static int thirdId = 2047016962;
    public static int fourthId = 2047016963;
    public static int fifthId = 2047016964;
    public static int sixthId = 2047016965;
    public static int seventhId = 2047016966;
    public static int eighthId = 2047016967;
    public static int ninthId = 2047016968;
    public static int tenthId = 2047016970;
}
