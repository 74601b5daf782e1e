/*
 * Pairs a direct Rect2 mapping with a continuation-style process call.
 */
package app.compose.focus;

import app.geometry.Rect2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

public interface Transformer {

  Rect2 transform(Rect2 rect);

  Object process(Function0 supplier, Continuation continuation);
}
