/*
 * Function type whose M0 takes five Object arguments and returns an Object.
 */
package qv;

public interface s_2 extends kotlin.Function {
    Object M0(Object p0, Object p1, Object p2, Object p3, Object p4);
}
