/*
 * Declares a single operation that maps a whole raw List to another raw List.
 */
package app.students;

import java.util.List;

public interface ListTransformer {

    public List transformAll(final List input);

}
