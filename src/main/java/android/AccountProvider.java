/*
 * Supplies an Android Account through one getter with no arguments.
 */
package android;

import android.accounts.Account;

public interface AccountProvider {
   Account getAccount();
}
