/*
 * Interface with a nested singleton a_2, whose a() picks an l0_2 by API level or throws
 * UnsupportedOperationException.
 */
package s;

import android.os.Build;
import android.view.View;

import j2.e_2;

public interface l0_2 {
    a_2 a = a_2.a;

    k0_2 b(a0_2 magnifierInput, View imageView, e_2 density, float viewportSize);

    boolean a();

    final class a_2 {
        static final a_2 a = new a_2();

        private a_2() {
        }

        public final l0_2 a() {
            if (z_2.c(0, 1, null)) {
                // Exactly API 28 gets m0_2.b; any other level that passes the check gets n0_2.b.
                return Build.VERSION.SDK_INT == 28 ? m0_2.b : n0_2.b;
            }
            throw new UnsupportedOperationException("Magnifier is only supported on API level 28 and higher.");
        }
    }
}
