package qv;

/**
 * Declares a single invoke with no arguments that returns an untyped Object.
 */
public interface a_2 extends ft.g_2 {
    Object invoke();
}
