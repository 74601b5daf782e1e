/*
 * Default isInfinite for finite specs: always false, whatever spec is passed.
 */
package animation;

public abstract class FiniteAnimationSpecs {
    public static boolean isInfinite(FiniteAnimationSpec thisRef) {
        return false;
    }
}
