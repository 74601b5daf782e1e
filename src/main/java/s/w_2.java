/*
 * Declares a single method d that takes a c_2 scope.
 */
package s;

import e1.c_2;

public interface w_2 {
    void d(c_2 scope);
}
