/*
 * Declares four methods; c and d each take a sourceCenter as a long.
 */
package s;

import kt.d_2;

import st.l_2;

import st.p_2;

public interface i0_2 {
    long c(long sourceCenter, int snapOffset, l_2 centerOffset);

    androidx.compose.ui.e_2 b();

    boolean a();

    Object d(long sourceCenter, p_2 currentSourceCenter, d_2 completion);
}
