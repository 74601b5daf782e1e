/*
 * Immutable pair of any object, possibly null, and a boolean flag, both set once in the
 * constructor.
 */
package app.holder;

public class ValueFlagHolder {

    private final Object value;
    private final boolean flag;

    public ValueFlagHolder(Object value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final Object getValue() {
        return value;
    }
}
