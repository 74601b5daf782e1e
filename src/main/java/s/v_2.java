/*
 * One method, a, returns a w_2 for a source and composer.
 */
package s;

public interface v_2 {
    w_2 a(v.k_2 source, m0.m_2 composer, int i);
}
