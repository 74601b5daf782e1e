package qv;

/**
 * Declares invoke with one untyped argument, checked only at run time.
 */
public interface l_2 extends ft.g_2 {
    Object invoke(Object p0);
}
