/*
 * Minimal iterable source: one method yielding a raw Iterator.
 */
package app.sequence;

import java.util.Iterator;

public interface Sequence {

  Iterator iterator();
}
