/*
 * Closes a Closeable after a block while keeping the block's failure primary: with no cause, a
 * failure from close propagates, and with a cause, the close failure is added to it as suppressed
 * and not thrown. A null closeable does nothing.
 */
package files;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class CloseUtils {
    public static final void closeSafely(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable thrown) {
                    ExceptionsKt.addSuppressed(cause, thrown);
                }
            }
        } catch (Throwable undeclared) {
            // Propagates the exception from close unchanged, checked ones included.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
