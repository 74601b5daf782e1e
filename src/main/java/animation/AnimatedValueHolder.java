/*
 * Holds an animated value, its target and a running flag, each in its own MutableState created by
 * SnapshotState.mutableStateOf, so every read and write goes through that state object. Value and
 * target both start as the constructor argument, and running starts false. Each setter replaces
 * one state on its own, and nothing here keeps value and target in step.
 */
package animation;

import runtime.MutableState;
import runtime.SnapshotState;

public final class AnimatedValueHolder {
    public static final int DEFAULT;
    private final MutableState value$delegate;
    private final MutableState target$delegate;
    private final MutableState isRunning$delegate;

    static {
        DEFAULT = 0;
    }

    public AnimatedValueHolder(Object initialValue) {
        this.value$delegate = SnapshotState.mutableStateOf(initialValue, null, 2, null);
        this.target$delegate = SnapshotState.mutableStateOf(initialValue, null, 2, null);
        // Running is only written by setRunning; no method in this class reads it back.
        this.isRunning$delegate = SnapshotState.mutableStateOf(Boolean.FALSE, null, 2, null);
    }

    public final Object getValue() {
        return this.value$delegate.getValue();
    }

    public final void setValue(Object obj) {
        this.value$delegate.setValue(obj);
    }

    public final Object getTarget() {
        return this.target$delegate.getValue();
    }

    public final void setTarget(Object obj) {
        this.target$delegate.setValue(obj);
    }

    public final void setRunning(boolean z) {
        this.isRunning$delegate.setValue(Boolean.valueOf(z));
    }
}
