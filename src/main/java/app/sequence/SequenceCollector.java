/*
 * Drains a Sequence through collectIterator, which subclasses implement together with emit.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class SequenceCollector {

  public final Object collectFrom(Sequence seq, Continuation continuation) {
    Object result = this.collectIterator(seq.iterator(), continuation);
    // Passes the suspension marker up so the caller suspends too; any other result is replaced by
    // Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  public abstract Object collectIterator(Iterator iterator, Continuation continuation);

  public abstract Object emit(Object value, Continuation continuation);
}
