/*
 * Defines a fragment view model contract that receives a profile repository and a verification
 * repository together. It exposes three LiveData streams (profile, profile update and send-email
 * event), and each has its own retry method.
 */
package com.priritec.verification.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import app.verification.VerificationRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.ProfileRepository;

@Keep
public interface EmailVerificationFragmentContract$ViewModel extends FragmentViewModel
{
    LiveData getProfileUpdate();

    LiveData getSendEmailEvent();

    LiveData getProfile();

    void retry(boolean forceRefresh);

    /**
     * Both repositories arrive in one call rather than through separate setters.
     */
    void initializeRepositories(ProfileRepository profileRepository, VerificationRepository verificationRepository);

    /**
     * Unlike retry, neither retryProfileUpdate nor retrySendEmail takes a forceRefresh flag.
     */
    void retryProfileUpdate();

    void retrySendEmail();
}
