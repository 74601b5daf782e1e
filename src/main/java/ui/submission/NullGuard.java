package ui.submission;

public abstract class NullGuard {

    // Only null is accepted; any other value fails like a bad cast.
    public static void ensureNull(Object value) {
        if (value != null) {
            // The exception carries no message, so callers see only its type.
            throw new ClassCastException();
        }
    }
}
