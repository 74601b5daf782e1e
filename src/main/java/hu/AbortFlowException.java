/*
 * Cancellation used to stop a flow early once no more elements are needed. It records the
 * FlowCollector that raised it, and p_2.checkOwnership compares against that collector to tell
 * this abort from one raised elsewhere.
 */
package hu;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;

public final class AbortFlowException extends CancellationException {
    public final transient FlowCollector x;

    public AbortFlowException(FlowCollector flowCollector) {
        super("Flow was aborted, no more elements needed");
        this.x = flowCollector;
    }

    @Override // java.lang.Throwable
    public Throwable fillInStackTrace() {
        // Skipping stack capture keeps this control-flow exception cheap, so its trace is always
        // empty.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
