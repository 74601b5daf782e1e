/*
 * An immutable holder for a receive clause. The constructor stores the select result and three
 * callbacks, and each getter returns its field unchanged. No callback runs here, so when
 * registration, processing and cancellation happen depends entirely on the code that reads them.
 */
package select;

import kotlin.jvm.functions.Function3;

public final class SelectClauseImpl implements SelectReceiveClause {

    private final Function3 onCancellation;

    private final Object selectResult;

    private final Function3 registerFunction;

    private final Function3 processResultFunction;

    /**
     * The argument order differs from the field order: selectResult, register, process, and then
     * cancellation last. All three callbacks share the Function3 type, so swapping two of them
     * still compiles but wires the wrong behavior.
     */
    public SelectClauseImpl(Object selectResult, Function3 registerFunction, Function3 processResultFunction, Function3 onCancellation) {
        this.selectResult = selectResult;
        this.registerFunction = registerFunction;
        this.processResultFunction = processResultFunction;
        this.onCancellation = onCancellation;
    }

    @Override
    public Function3 getRegisterFunction() {
        return this.registerFunction;
    }

    @Override
    public Function3 getOnCancellation() {
        return this.onCancellation;
    }

    @Override
    public Function3 getProcessResultFunction() {
        return this.processResultFunction;
    }

    @Override
    public Object getSelectResult() {
        return this.selectResult;
    }
}
