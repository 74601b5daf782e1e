/*
 * Creates one ValueHolder from the constant 1008 at class load and shares it.
 */
package app.input;

import app.values.ValueHolder;
import app.values.ValueHolders;

public abstract class SharedValues {
   private static final ValueHolder defaultValue = ValueHolders.create(1008);

   public static final ValueHolder getDefaultValue() {
      return defaultValue;
   }
}
