package qv;

/**
 * Declares no members of its own beyond those of kotlin.Function.
 */
public interface h_2 extends kotlin.Function {}
