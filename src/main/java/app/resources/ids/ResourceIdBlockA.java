/*
 * Three consecutive int ids, held in static fields that are not final.
 */
package app.resources.ids;

public abstract class ResourceIdBlockA {
    public static int firstId = 2046951424;
    public static int secondId = 2046951425;
    public static int thirdId = 2046951426;
}
