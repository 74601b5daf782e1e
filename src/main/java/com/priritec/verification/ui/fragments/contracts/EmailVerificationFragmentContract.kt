package com.priritec.verification.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the email verification screen; its members are those of
 * {@link EmailVerificationFragmentContract$ViewModel}.
 */
public interface EmailVerificationFragmentContract
{
    @Keep
    interface ViewModel extends EmailVerificationFragmentContract$ViewModel
    {
    }
}
