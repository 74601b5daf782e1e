/*
 * Holds one zero-length KSerializer array that every reader of a shares.
 */
package su;

public abstract class i1_2 {
    public static final kotlinx.serialization.KSerializer[] a = new kotlinx.serialization.KSerializer[0];
}
