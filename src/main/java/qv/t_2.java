/*
 * Function type whose P takes six Object arguments and returns an Object.
 */
package qv;

public interface t_2 extends kotlin.Function {
    Object P(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5);
}
