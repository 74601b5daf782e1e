/*
 * Provides one shared duration-scale context element whose scale factor is fixed at 1.0. The
 * context operations combine, fold, minusKey and get each pass this instance to the matching
 * DurationScale.Defaults helper, and the key comes from DurationScaleKeys.keyOf. The private
 * constructor leaves the static initializer as the only place in the class that creates an
 * instance.
 */
package app.input;

import app.context.ExecutionContext;
import app.functions.BiOperation;
import app.motion.DurationScale;
import app.motion.DurationScaleKeys;

final class DefaultScaleElement implements DurationScale {
   public static final DefaultScaleElement INSTANCE;

   @Override
   public ExecutionContext combine(ExecutionContext context) {
      return DurationScale.Defaults.combine(this, context);
   }

   @Override
   public float getScaleFactor() {
      // Returns the same constant no matter which context this element sits in.
      return 1.0F;
   }

   @Override
   public Object fold(Object initial, BiOperation operation) {
      return DurationScale.Defaults.fold(this, initial, operation);
   }

   @Override
   public ExecutionContext minusKey(ExecutionContext.Key key) {
      return DurationScale.Defaults.minusKey(this, key);
   }

   @Override
   public ExecutionContext.Element get(ExecutionContext.Key key) {
      return DurationScale.Defaults.get(this, key);
   }

   @Override
   public ExecutionContext.Key getKey() {
      return DurationScaleKeys.keyOf(this);
   }

   private DefaultScaleElement() {
   }

   static {
      DefaultScaleElement instance = new DefaultScaleElement();
      INSTANCE = instance;
   }
}
