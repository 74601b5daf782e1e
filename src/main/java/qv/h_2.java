package qv;

/**
 * Declares no members of its own beyond those of ft.g_2.
 */
public interface h_2 extends ft.g_2 {}
