/*
 * a wraps color in a new s4_2 and returns a new g_2 holding it with width.
 */
package s;

import c1.s4_2;

public abstract class h_2 {
    public static final g_2 a(float width, long color) {
        return new g_2(width, new s4_2(color, null), null);
    }
}
