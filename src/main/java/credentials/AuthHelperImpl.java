package credentials;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ResolvableApiException;

/**
 * {@link AuthHelper} on Google Play services' credential store. When the store needs the user
 * to pick or confirm, it starts its own screen for a result: 1005 for reading an account, 1006
 * for saving one; the sign-in form handles those results.
 */
public class AuthHelperImpl implements AuthHelper {

    static final int REQUEST_READ = 1005;
    static final int REQUEST_SAVE = 1006;

    private final Activity activity;
    private final CredentialsClient client;

    public AuthHelperImpl(Activity activity) {
        this.activity = activity;
        this.client = Credentials.getClient(activity);
    }

    @Override
    public void requestCredentials(AccountCallback callback) {
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();
        client.request(request).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                callback.onAccountLoaded(toAccountInfo(task.getResult().getCredential()));
            } else if (!resolve(task.getException(), REQUEST_READ)) {
                callback.onAccountLoaded(null);
            }
        });
    }

    @Override
    public void handleResolutionResult(int resultCode, Intent data, AccountCallback callback) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            callback.onAccountLoaded(toAccountInfo(credential));
        } else {
            callback.onAccountLoaded(null);
        }
    }

    @Override
    public void saveCredentials(String login, String password, SignInCallback callback) {
        Credential credential = new Credential.Builder(login).setPassword(password).build();
        client.save(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onSuccess();
            } else if (!resolve(task.getException(), REQUEST_SAVE)) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void removeCredential(String username) {
        client.delete(new Credential.Builder(username).build());
    }

    /**
     * Starts the store's own screen when the failure asks for one; false when it does not.
     */
    private boolean resolve(Exception exception, int requestCode) {
        if (exception instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) exception).startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        }
        return false;
    }

    private static AccountInfo toAccountInfo(Credential credential) {
        if (credential == null) {
            return null;
        }
        return new AccountInfo(credential.getId(), credential.getPassword());
    }
}
