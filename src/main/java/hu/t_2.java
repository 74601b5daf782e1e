package hu;

import kotlinx.coroutines.internal.Symbol;

/**
 * Shared marker symbols, compared by identity, for null, not-yet-set and finished states.
 */
public abstract class t_2 {
    public static final Symbol NULL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
    public static final Symbol DONE = new Symbol("DONE");
}
