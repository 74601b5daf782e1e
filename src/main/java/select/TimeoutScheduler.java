/*
 * Adds a timeout to a select by wrapping timeMillis in a TimeoutRequest and passing that request's
 * clause, along with block, to trySelectClause.
 */
package select;

import kotlin.jvm.functions.Function1;

public abstract class TimeoutScheduler {
    public static final void scheduleTimeout(SelectRegistrar selectRegistrar, long timeMillis, Function1 block) {
        selectRegistrar.trySelectClause(new TimeoutRequest(timeMillis).getClause(), block);
    }
}
