/*
 * Contract that returns a sorted form of a raw feed list.
 */
package app.kudos.mapping;

import java.util.List;

public interface ListPresenterBase {
    List sortFeed(List items);
}
