package qv;

/**
 * Declares no members of its own beyond those of ft.g_2.
 */
public interface k_2 extends ft.g_2 {}
