/*
 * Empty abstract class that can only be instantiated through a subclass.
 */
package su;

public abstract class q1_2 {}
