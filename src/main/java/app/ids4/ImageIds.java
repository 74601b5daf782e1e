/*
 * Holds one integer image resource identifier in a mutable public static field.
 */
package app.ids4;

public abstract class ImageIds {
    public static int imageId = 1761804288;
}
