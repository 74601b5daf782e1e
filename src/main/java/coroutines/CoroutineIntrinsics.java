/*
 * Static entry points for starting and intercepting coroutines. Three of them pass their
 * arguments, in the same order, straight to CoroutineIntrinsicsCore and return its result
 * unchanged. The suspension marker instead comes from CoroutineIntrinsicsBase. Any change to
 * behavior therefore belongs in those layers, not here.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class CoroutineIntrinsics extends CoroutineIntrinsicsBase {
    public static Continuation startCoroutine(Function2 block, Object receiver, Continuation completion) {
        return CoroutineIntrinsicsCore.startCoroutine(block, receiver, completion);
    }

    public static Continuation intercepted(Continuation continuation) {
        return CoroutineIntrinsicsCore.intercepted(continuation);
    }

    public static Object startCoroutineUninterceptedOrReturn(Function3 block, Object receiver, Object param, Continuation completion) {
        return CoroutineIntrinsicsCore.startCoroutineUninterceptedOrReturn(block, receiver, param, completion);
    }

    /**
     * Returns this package's CoroutineState.COROUTINE_SUSPENDED constant, so an identity check
     * against this marker only matches that enum value.
     */
    public static Object getCoroutineSuspended() {
        return CoroutineIntrinsicsBase.getCoroutineSuspended();
    }
}
