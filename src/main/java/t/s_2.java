/*
 * Interface whose a maps a j2.e_2 scope, an m1.p_2 input and a long value to a long.
 */
package t;

public interface s_2 {
    long a(j2.e_2 scope, m1.p_2 input, long value);
}
