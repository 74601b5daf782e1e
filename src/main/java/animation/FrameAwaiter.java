/*
 * Passes onFrame and the continuation to FrameClock.withFrame and returns its result, after first
 * passing one element of the continuation's context to a helper call.
 */
package animation;

import coroutines.Continuation;
import app.function.Function1;
import runtime.FrameClock;

public abstract class FrameAwaiter {
    public static final Object awaitFrame(Function1 onFrame, Continuation continuation) {
        android.support.v4.media.session.b_2.a(continuation.getContext().get(androidx.compose.ui.platform.i1_2.a));
        return FrameClock.withFrame(onFrame, continuation);
    }
}
