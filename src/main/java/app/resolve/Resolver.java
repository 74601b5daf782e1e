/*
 * Maps a range string to named values and checks a string list against a map.
 */
package app.resolve;

import java.util.List;
import java.util.Map;

public interface Resolver {
    Map<String, Object> resolve(String range);

    boolean validate(List<String> list, Map<String, Object> extra);
}
