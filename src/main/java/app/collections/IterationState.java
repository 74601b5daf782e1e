/*
 * Lists the four states BufferedIterator moves through while fetching elements lazily.
 */
package app.collections;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum IterationState {
    Ready,
    NotReady,
    Done,
    Failed;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
