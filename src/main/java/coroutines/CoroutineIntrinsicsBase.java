/*
 * A package-private layer that supplies the suspension marker, returning
 * CoroutineState.COROUTINE_SUSPENDED on every call.
 */
package coroutines;

abstract class CoroutineIntrinsicsBase extends CoroutineIntrinsicsCore {
    public static Object getCoroutineSuspended() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
