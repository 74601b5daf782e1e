/*
 * One public, non-final int field, assigned once in the static initializer.
 */
package app.res.ids2;

public abstract class ResIdsGroupJ {
    public static int idA;

    static { idA = 1996750848; }
}
