/*
 * Static helpers over an x_2: a and b return true whatever state is given, and c forwards to
 * state.b, filling in the priority when the mask marks it omitted.
 */
package t;

import s.b0_2;

public abstract class w_2 {

    public static boolean a(x_2 state) {
        return true;
    }

    public static boolean b(x_2 state) {
        return true;
    }

    // Default-argument bridge: bit 0 of mask means the priority was omitted.
    public static Object c(x_2 state, b0_2 priority, st.p_2 block, kt.d_2 continuation, int mask, Object marker) {
        // Any non-null marker throws, so callers pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: scroll");
        }
        // Only bit 0 counts: a mask of 1 or 3 passes b0_2.Default, while 0 or 2 passes the given
        // priority.
        return state.b((mask & 1) != 0 ? b0_2.Default : priority, block, continuation);
    }
}
