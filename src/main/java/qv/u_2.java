package qv;

/**
 * Declares no members of its own beyond those of kotlin.Function.
 */
public interface u_2 extends kotlin.Function {}
