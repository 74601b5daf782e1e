/*
 * Sequence that also offers take(count), returning another Sequence.
 */
package app.sequence;

public interface IndexedSequence extends Sequence {

  Sequence take(int count);
}
