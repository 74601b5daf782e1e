/*
 * Stateless singleton sequence with no elements, usable wherever a Sequence or IndexedSequence is
 * expected.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

final class EmptySequence implements Sequence, IndexedSequence {

  public static final EmptySequence INSTANCE;

  @Override
  public EmptySequence take(int count) {
    return INSTANCE;
  }

  @Override
  public Iterator iterator() {
    return EmptyIterator.INSTANCE;
  }

  private EmptySequence() {}

  static {
    INSTANCE = new EmptySequence();
  }
}
