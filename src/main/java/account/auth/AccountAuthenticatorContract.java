/*
 * Declares one method that hands out an Android IBinder for the implementer.
 */
package account.auth;

import android.os.IBinder;

public interface AccountAuthenticatorContract {
    IBinder getIBinder();
}
