/*
 * Builds one SerializersModuleImpl at class load from five MapDefaults.emptyMap() results;
 * getEmpty returns that same instance on every call.
 */
package app.serializers;

import app.collections.MapDefaults;

public abstract class EmptyRegistry {
   private static final SerializersModuleBuilder EMPTY;

   public static final SerializersModuleBuilder getEmpty() {
      return EMPTY;
   }

   static {
      EMPTY = new SerializersModuleImpl(MapDefaults.emptyMap(), MapDefaults.emptyMap(), MapDefaults.emptyMap(), MapDefaults.emptyMap(), MapDefaults.emptyMap());
   }
}
