/*
 * Pairs a CallAlert with an enabled flag. Both fields are final, set once in the constructor and
 * only read after that.
 */
package callalert2;

import uk.co.pelrevan.android.db.entities.CallAlert;

public final class CallAlertState {
   private final CallAlert callAlert;
   private final boolean enabled;

   public CallAlertState(CallAlert callAlert, boolean enabled) {
      this.callAlert = callAlert;
      this.enabled = enabled;
   }

   public final CallAlert getCallAlert() {
      return this.callAlert;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }
}
