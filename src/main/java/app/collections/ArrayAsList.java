/*
 * Wraps an array in a fixed-size, write-through List via Arrays.asList.
 */
package app.collections;

import java.util.Arrays;
import java.util.List;

abstract class ArrayAsList {
    static List asList(Object[] array) {
        List list = Arrays.asList(array);
        return list;
    }
}
