/*
 * getDefault returns the shared SerializersModuleBuilder held by EmptyRegistry.
 */
package app.serializers;

public abstract class CoroutineDefaults {
   public static final SerializersModuleBuilder getDefault() {
      return EmptyRegistry.getEmpty();
   }
}
