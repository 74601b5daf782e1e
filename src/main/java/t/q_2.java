/*
 * Extends j2.e_2 with s0, which takes a continuation and returns an Object.
 */
package t;

public interface q_2 extends j2.e_2 {

    Object s0(kt.d_2 continuation);
}
