/*
 * Interface whose b is the call w_2.c forwards to, alongside three boolean queries and e on a
 * float.
 */
package t;

import s.b0_2;

public interface x_2 {

    boolean a();

    Object b(b0_2 priority, st.p_2 block, kt.d_2 continuation);

    boolean c();

    boolean d();

    float e(float delta);
}
