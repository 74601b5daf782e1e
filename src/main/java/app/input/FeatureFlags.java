/*
 * Exposes one constant flag, always true, through a static getter.
 */
package app.input;

public abstract class FeatureFlags {
   private static final boolean enabled = true;

   public static final boolean isEnabled() {
      return enabled;
   }
}
