/*
 * Abstract type with a static bridge c that picks a capacity and passes it to b; subclasses supply
 * a, b and d.
 */
package su;

public abstract class j1_2 {
    // Default-argument bridge: bit 0 of mask means the capacity was omitted.
    public static void c(j1_2 builder, int requiredCapacity, int mask, Object marker) {
        // Any non-null marker throws, so callers pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // With bit 0 set and d() returning 5, b receives 6; with bit 0 clear, requiredCapacity
        // passes through unchanged.
        builder.b((mask & 1) != 0 ? builder.d() + 1 : requiredCapacity);
    }

    public abstract Object a();

    public abstract void b(int requiredCapacity);

    public abstract int d();
}
