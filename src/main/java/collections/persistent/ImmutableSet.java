/*
 * A Set type that also counts as an ImmutableCollection.
 */
package collections.persistent;

import java.util.Set;

public interface ImmutableSet extends Set, ImmutableCollection, tt.a_2 { }
