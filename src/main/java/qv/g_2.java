package qv;

/**
 * Declares no members of its own beyond those of kotlin.Function.
 */
public interface g_2 extends kotlin.Function {}
