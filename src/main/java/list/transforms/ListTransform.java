package list.transforms;

import java.util.List;

/**
 * Contract mapping one raw List to another.
 */
public interface ListTransform {
    List apply(List list);
}
