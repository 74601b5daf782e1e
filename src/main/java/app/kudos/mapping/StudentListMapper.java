/*
 * Contract that groups the items of a raw list into a new list.
 */
package app.kudos.mapping;

import java.util.List;

public interface StudentListMapper {
    List groupItems(List items);
}
