package hu;

import ft.Unit;
import gu.FlowCollector;
import kt.Continuation;
import coroutines.IntrinsicsKt;

/**
 * FlowCollector that forwards each emitted value, with the caller's continuation, to x.e.
 */
public final class x_2 implements FlowCollector {
    private final fu.u_2 x;

    public x_2(fu.u_2 channel) {
        this.x = channel;
    }

    @Override // gu.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        Object result = this.x.e(value, continuation);
        // The suspension marker is passed through so the caller suspends, and any other result
        // becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
