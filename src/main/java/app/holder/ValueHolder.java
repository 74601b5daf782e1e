/*
 * Immutable wrapper for one object reference, which may be null.
 */
package app.holder;

public class ValueHolder {

    private final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }
}
