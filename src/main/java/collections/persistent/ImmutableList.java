/*
 * A list type whose every changing operation, such as plus, minus, removeAt, replaceAt, insertAt
 * and filterElements, returns an ImmutableList; its builder produces one through build().
 */
package collections.persistent;

import java.util.Collection;
import java.util.List;

import app.function.l_2;

public interface ImmutableList extends ReadOnlyList, ImmutableCollection {
    ImmutableList minus(Object obj);

    ImmutableList minusAll(Collection collection);

    ImmutableList removeAt(int i);

    ImmutableList replaceAt(int i, Object obj);

    ImmutableList filterElements(l_2 function1);

    ImmutableList plus(Object obj);

    ImmutableList plusAll(Collection collection);

    ImmutableListBuilder builder();

    ImmutableList insertAt(int i, Object obj);

    /**
     * The builder is itself a List, so it offers List's mutating methods; build turns its contents
     * into an ImmutableList.
     */
    interface ImmutableListBuilder extends List, Collection, tt.b_2,
            tt.d_2 {
        ImmutableList build();
    }
}
