package select;

import kotlin.jvm.functions.Function3;

/**
 * A select clause: three Function3 callbacks for registration, result processing and cancellation,
 * plus the clause's select result object.
 */
public interface SelectClause {
    Function3 getOnCancellation();

    Function3 getRegisterFunction();

    Function3 getProcessResultFunction();

    Object getSelectResult();
}
