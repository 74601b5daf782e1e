/*
 * Builds four separate ThreadLocal slots in its static initializer and reports a flag that is
 * always false.
 */
package app.threading;

public abstract class ThreadLocalStore {
   private static final boolean enabled = false;
   private static final ThreadLocal[] threadLocals;

   public static final boolean isEnabled() {
      return enabled;
   }

   static {
      ThreadLocal[] locals = new ThreadLocal[4];
      int index = 0;

      // Each slot gets its own ThreadLocal, so every thread reads null from each until it sets a
      // value.
      for(int length = locals.length; index < length; ++index) {
         ThreadLocal threadLocal = new ThreadLocal();
         locals[index] = threadLocal;
      }

      threadLocals = locals;
   }
}
