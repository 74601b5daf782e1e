/*
 * Declares paired get and set accessors for a login flow's state: school, login type, token data,
 * invite-code validation and five boolean flags. LoginSession implements them by storing each
 * value in a field and returning it unchanged.
 */
package app.login.state;

import uk.co.pelrevan.android.models.InviteCodeValidation;
import uk.co.pelrevan.android.models.LoginType;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.TokenData;

public interface LoginSessionState {

    void setSchool(School school);

    School getSchool();

    void setLoginType(LoginType loginType);

    LoginType getLoginType();

    void setTokenData(TokenData tokenData);

    TokenData getTokenData();

    void setTermsAccepted(boolean accepted);

    boolean isTermsAccepted();

    void setOfflineMode(boolean offlineMode);

    boolean isOfflineMode();

    void setSyncPending(boolean pending);

    boolean isSyncPending();

    void setRememberMe(boolean rememberMe);

    boolean isRememberMe();

    void setBiometricEnabled(boolean enabled);

    boolean isBiometricEnabled();

    void setInviteCodeValidation(InviteCodeValidation inviteCodeValidation);

    InviteCodeValidation getInviteCodeValidation();
}
