package qv;

/**
 * Declares invoke with two untyped arguments and an untyped result.
 */
public interface p_2 extends ft.g_2 {
    Object invoke(Object p0, Object p1);
}
