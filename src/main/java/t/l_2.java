/*
 * Interface whose a takes a b0_2 priority, an st.p_2 block and a continuation.
 */
package t;

import s.b0_2;

public interface l_2 {

    Object a(b0_2 priority, st.p_2 block, kt.d_2 continuation);
}
