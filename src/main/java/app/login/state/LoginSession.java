/*
 * Holds one login flow's state in plain mutable fields behind the LoginSessionState accessors. The
 * state is the chosen school, the login type, the token data, the invite-code validation result
 * and five flags. Each setter only overwrites its own field and each getter returns it unchanged,
 * with no checks, copying or side effects. Null is therefore stored and read back as given. Until
 * they are set, the object fields read null and the flags read false.
 */
package app.login.state;

import uk.co.pelrevan.android.models.InviteCodeValidation;
import uk.co.pelrevan.android.models.LoginType;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.TokenData;

public final class LoginSession implements LoginSessionState {

    private School school;
    private LoginType loginType;
    /**
     * Replaced whole on each setTokenData call; the previous value is dropped, not merged.
     */
    private TokenData tokenData;
    private InviteCodeValidation inviteCodeValidation;
    /**
     * The five flags are independent: each setter writes only its own field, so any combination is
     * whatever callers last set.
     */
    private boolean offlineMode;
    private boolean syncPending;
    private boolean termsAccepted;
    private boolean rememberMe;
    private boolean biometricEnabled;

    @Override
    public void setSchool(School school) {
        this.school = school;
    }

    @Override
    public School getSchool() {
        return school;
    }

    @Override
    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    @Override
    public LoginType getLoginType() {
        return loginType;
    }

    @Override
    public void setTokenData(TokenData tokenData) {
        this.tokenData = tokenData;
    }

    @Override
    public TokenData getTokenData() {
        return tokenData;
    }

    @Override
    public void setTermsAccepted(boolean accepted) {
        // Can be set back to false by a later call; nothing else here touches it.
        this.termsAccepted = accepted;
    }

    @Override
    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    @Override
    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    @Override
    public boolean isOfflineMode() {
        return offlineMode;
    }

    @Override
    public void setSyncPending(boolean pending) {
        this.syncPending = pending;
    }

    @Override
    public boolean isSyncPending() {
        return syncPending;
    }

    @Override
    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    @Override
    public boolean isRememberMe() {
        return rememberMe;
    }

    @Override
    public void setBiometricEnabled(boolean enabled) {
        this.biometricEnabled = enabled;
    }

    @Override
    public boolean isBiometricEnabled() {
        return biometricEnabled;
    }

    @Override
    public void setInviteCodeValidation(InviteCodeValidation inviteCodeValidation) {
        // Stores whatever result the caller passes, including null, with no check against the
        // school or login type.
        this.inviteCodeValidation = inviteCodeValidation;
    }

    @Override
    public InviteCodeValidation getInviteCodeValidation() {
        return inviteCodeValidation;
    }
}
