/*
 * A callback that takes an input object and an output object, returns nothing, and may throw
 * IOException.
 */
package descriptor;

import java.io.IOException;

public interface ThrowingBiAction {
    void accept(final Object in, final Object out) throws IOException;
}
