package com.priritec.notificationcentre.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the notification centre screen; its members are those of
 * {@link NotificationCentreFragmentContract$ViewModel}.
 */
public interface NotificationCentreFragmentContract
{
    @Keep
    interface ViewModel extends NotificationCentreFragmentContract$ViewModel
    {
    }
}
