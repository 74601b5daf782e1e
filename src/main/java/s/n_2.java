/*
 * a returns o_2.a(composer, 0), calling m0.o_2.T before and S after only when m0.o_2.I() is true.
 */
package s;

public abstract class n_2 {
    public static final boolean a(m0.m_2 composer, int i) {
        if (m0.o_2.I()) {
            m0.o_2.T(-1100791446, i, -1, "androidx.compose.foundation.isSystemInDarkTheme (DarkTheme.kt:40)");
        }
        boolean darkTheme = o_2.a(composer, 0);
        if (m0.o_2.I()) {
            m0.o_2.S();
        }
        return darkTheme;
    }
}
