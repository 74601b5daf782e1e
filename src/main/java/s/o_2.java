/*
 * a reads uiMode from the Configuration the composer supplies and reports whether night mode is
 * set.
 */
package s;

import android.content.res.Configuration;

public abstract class o_2 {
    public static final boolean a(m0.m_2 composer, int i) {
        if (m0.o_2.I()) {
            m0.o_2.T(-882615028, i, -1, "androidx.compose.foundation._isSystemInDarkTheme (DarkTheme.android.kt:46)");
        }
        int uiMode = ((Configuration) composer.K(androidx.compose.ui.platform.j0_2.f())).uiMode;
        // night-mode bits of the configuration set to "night"
        boolean darkTheme = (uiMode & 48) == 32;
        if (m0.o_2.I()) {
            m0.o_2.S();
        }
        return darkTheme;
    }
}
