/*
 * Has the same shape: two untyped arguments, no result, and an IOException may escape to the
 * caller.
 */
package descriptor;

import java.io.IOException;

public interface ThrowingBiConsumer {
	void accept(final Object in, final Object out) throws IOException;
}
