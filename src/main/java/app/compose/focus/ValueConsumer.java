/*
 * Continuation-style callback that receives one Rect2 and returns its result.
 */
package app.compose.focus;

import app.geometry.Rect2;

import kotlin.coroutines.Continuation;

public interface ValueConsumer {

  Object consume(Rect2 rect, Continuation continuation);
}
