/*
 * Single-method contract that maps a list of objects to another list.
 */
package app.premium.mapping;

import java.util.List;

public interface ListFilter {
    List<Object> filter(List<Object> items);
}
