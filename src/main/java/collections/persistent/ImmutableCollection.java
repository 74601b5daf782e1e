/*
 * A Collection type that persistent lists and sets extend.
 */
package collections.persistent;

import java.util.Collection;

public interface ImmutableCollection extends Collection, tt.a_2 {}
