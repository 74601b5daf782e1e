/*
 * Interface whose a takes a u_2 scope, a float initial velocity and a continuation.
 */
package t;

public interface m_2 {

    Object a(u_2 scope, float initialVelocity, kt.d_2 continuation);
}
