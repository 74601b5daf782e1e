/*
 * Returns wall-clock milliseconds since the Unix epoch, via System.currentTimeMillis.
 */
package app.input;

public abstract class SystemClock2 {
   public static final long now() {
      return System.currentTimeMillis();
   }
}
