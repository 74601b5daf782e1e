package hu;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class p_2 {
    /**
     * Rethrows the exception unless its recorded collector is the given one, compared by identity
     * rather than equals.
     */
    public static final void checkOwnership(AbortFlowException abortFlowException, FlowCollector flowCollector) {
        if (!(abortFlowException.x == flowCollector)) {
            throw abortFlowException;
        }
    }
}
