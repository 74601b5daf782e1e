/*
 * Contract for narrowing a raw list and for finding a string's index.
 */
package app.kudos.mapping;

import java.util.List;

public interface BadgeMapper {
    List filterItems(List items);

    int indexOf(String value);
}
