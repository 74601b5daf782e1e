/*
 * A single static int id, held in a field that is not final.
 */
package app.resources.ids;

public abstract class ResourceIdBlockD {
    public static int firstId = 2047148032;
}
