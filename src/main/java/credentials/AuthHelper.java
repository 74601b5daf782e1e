package credentials;

import android.content.Intent;

/**
 * The device's credential store as the sign-in form uses it: read a saved account to prefill
 * the form, save the account after a successful sign-in, forget one that failed.
 */
public interface AuthHelper {

    /**
     * Asks for a saved account; the callback gets it, or null when there is none.
     */
    void requestCredentials(AccountCallback callback);

    /**
     * Hands on the result of the store's account picker (request code 1005).
     */
    void handleResolutionResult(int resultCode, Intent data, AccountCallback callback);

    /**
     * Saves the account that has just signed in.
     */
    void saveCredentials(String login, String password, SignInCallback callback);

    /**
     * Forgets the saved account of this username.
     */
    void removeCredential(String username);

    interface AccountCallback {
        void onAccountLoaded(AccountInfo accountInfo);
    }

    interface SignInCallback {
        void onSuccess();

        void onFailure();
    }
}
