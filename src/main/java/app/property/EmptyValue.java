/*
 * Stateless singleton: the private constructor leaves INSTANCE as the sole object.
 */
package app.property;

public final class EmptyValue {
   public static final EmptyValue INSTANCE = new EmptyValue();

   private EmptyValue() {
   }
}
