/*
 * Immutable wrapper around one boolean, fixed at construction.
 */
package app.holder;

public class BooleanHolder {

    private final boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return flag;
    }
}
