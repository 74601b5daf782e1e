/*
 * Exposes a fixed 5000-millisecond timeout constant through a static getter.
 */
package app.input;

public abstract class TimeoutDefaults {
   private static final int timeoutMillis = 5000;

   public static final int getTimeoutMillis() {
      return timeoutMillis;
   }
}
