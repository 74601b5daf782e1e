/*
 * Continuation-style producer that gets a RequestContext and a Function0 yielding a Rect2.
 */
package app.compose.focus;

import app.geometry.Rect2;
import p1.RequestContext;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.Continuation;

public interface ResultProducer {

  Object produce(RequestContext context, Function0<Rect2> supplier, Continuation continuation);
}
