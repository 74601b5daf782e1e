/*
 * Registers clauses with a select: a receive clause with a two-argument block, or a send clause
 * with a one-argument block, the path TimeoutScheduler takes.
 */
package select;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface SelectRegistrar {
    void registerSelectClause(SelectReceiveClause selectReceiveClause, Function2 block);

    void trySelectClause(SelectSendClause selectSendClause, Function1 block);
}
