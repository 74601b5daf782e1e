/*
 * Declares three callbacks, onStart, onEvent and onEnd, each given options; only onEvent also
 * receives a ValueSerializer.
 */
package app.serializers;

import app.codec.ValueSerializer;
import app.functions.UnaryFunction;
import app.reflect.Parameter;

public interface CallbackListener {
   void onStart(Parameter options, UnaryFunction callback);

   void onEvent(Parameter options, Parameter callback, ValueSerializer args);

   void onEnd(Parameter options, UnaryFunction callback);
}
