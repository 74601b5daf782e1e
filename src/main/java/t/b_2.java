/*
 * Returns a_2.a typed as s_2, between composer.y and composer.Q called with the same key; m0.o_2.T
 * and S run only when m0.o_2.I() returns true.
 */
package t;

public abstract class b_2 {

    public static final s_2 a(m0.m_2 composer, int changed) {
        composer.y(-1485272842);
        if (m0.o_2.I()) {
            m0.o_2.T(-1485272842, changed, -1, "androidx.compose.foundation.gestures.platformScrollConfig (AndroidScrollable.android.kt:27)");
        }
        a_2 scrollConfig = a_2.a;
        if (m0.o_2.I()) {
            m0.o_2.S();
        }
        composer.Q();
        return scrollConfig;
    }
}
