/*
 * A Map type whose builder, itself a Map, yields one through build.
 */
package collections.persistent;

import java.util.Map;

public interface ImmutableMap extends Map, tt.a_2 {
    ImmutableMapBuilder builder();

    interface ImmutableMapBuilder extends Map, tt.e_2 {
        ImmutableMap build();
    }
}
