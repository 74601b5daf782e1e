/*
 * Interface with one method, a, that returns a raw Set.
 */
package su;

import java.util.Set;

public interface m_2 {
    Set a();
}
