/*
 * Pairs two functions that convert values to animation vectors and back.
 */
package animation;

import kotlin.jvm.functions.Function1;

public interface TwoWayConverter {
    Function1 getConvertFromVector();

    Function1 getConvertToVector();
}
