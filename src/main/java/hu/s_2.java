package hu;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

/**
 * Singleton FlowCollector that discards every emitted value and returns Unit at once, never
 * suspending.
 */
public final class s_2 implements FlowCollector {
    public static final s_2 INSTANCE = new s_2();

    private s_2() {
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
