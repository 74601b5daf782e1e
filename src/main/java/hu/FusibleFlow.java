/*
 * Flow that can be fused with a new coroutine context, buffer capacity and overflow policy,
 * yielding a replacement Flow. Nested a_2 supplies default arguments for fuse to Kotlin-style
 * callers.
 */
package hu;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public interface FusibleFlow extends Flow {

    public static abstract class a_2 {
        // Fills in the arguments whose bits are set in the mask with their defaults.
        public static Flow a(FusibleFlow fusibleFlow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            // Bits 1, 2 and 4 select the defaults: the empty context, capacity -3 and SUSPEND. For
            // example, mask 6 keeps the given context but uses -3 and SUSPEND.
            return fusibleFlow.fuse((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext, (mask & 2) != 0 ? -3 : capacity, (mask & 4) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
        }
    }

    Flow fuse(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow);
}
