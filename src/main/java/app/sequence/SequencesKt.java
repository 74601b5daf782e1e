/*
 * Static facade over the sequence helpers: each method forwards its arguments unchanged to
 * SequenceBuilderBase, SequenceFactory or SequenceOps and returns that result, so callers need
 * only this class. It extends SequenceOps and keeps no state of its own, so the calls need no
 * particular order.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SequencesKt extends SequenceOps {

  /**
   * The two builder entry points both take a two-argument block; iterator returns the iterator
   * directly, sequence wraps it as a Sequence.
   */
  public static Iterator iterator(Function2 block) {
    return SequenceBuilderBase.iteratorOf(block);
  }

  public static Sequence sequence(Function2 block) {
    return SequenceBuilderBase.sequenceOfSupplier(block);
  }

  /**
   * Creation helpers forward to SequenceFactory: wrapping an iterator, restricting a sequence to
   * one pass, the empty sequence, seed-driven generation and fixed elements.
   */
  public static Sequence asSequence(Iterator iterator) {
    return SequenceFactory.asSequence(iterator);
  }

  public static Sequence constrainOnce(Sequence sequence) {
    return SequenceFactory.constrainOnce(sequence);
  }

  public static Sequence emptySequence() {
    return SequenceFactory.emptySequence();
  }

  public static Sequence generateSequence(Object seed, Function1 nextFunction) {
    return SequenceFactory.generateSequence(seed, nextFunction);
  }

  public static Sequence sequenceOf(Object... elements) {
    return SequenceFactory.sequenceOf(elements);
  }

  /**
   * From here on every operation forwards to SequenceOps; the result and behaviour on empty input
   * are whatever SequenceOps gives.
   */
  public static boolean any(Sequence sequence) {
    return SequenceOps.any(sequence);
  }

  public static Iterable asIterable(Sequence sequence) {
    return SequenceOps.asIterable(sequence);
  }

  public static Sequence drop(Sequence sequence, int count) {
    return SequenceOps.drop(sequence, count);
  }

  public static Sequence filter(Sequence sequence, Function1 predicate) {
    return SequenceOps.filter(sequence, predicate);
  }

  public static Sequence filterNotNull(Sequence sequence) {
    return SequenceOps.filterNotNull(sequence);
  }

  public static Object first(Sequence sequence) {
    return SequenceOps.first(sequence);
  }

  /**
   * All nine arguments, including mask and marker, pass through in the same order.
   */
  public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix,
          CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
    return SequenceOps.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
  }

  public static Object last(Sequence sequence) {
    return SequenceOps.last(sequence);
  }

  public static Sequence map(Sequence sequence, Function1 transform) {
    return SequenceOps.map(sequence, transform);
  }

  public static Sequence mapNotNull(Sequence sequence, Function1 transform) {
    return SequenceOps.mapNotNull(sequence, transform);
  }

  public static Comparable max(Sequence sequence) {
    return SequenceOps.max(sequence);
  }

  public static Sequence sortedBy(Sequence sequence, Function1 selector) {
    return SequenceOps.sortedBy(sequence, selector);
  }

  public static List toList(Sequence sequence) {
    return SequenceOps.toList(sequence);
  }

  public static Set toSet(Sequence sequence) {
    return SequenceOps.toSet(sequence);
  }

}
