package com.priritec.premium.ui.fragments.contracts;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.premium.data.models.AppSubscription;

import app.billing2.MenuExpandAdapter;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.billing2.SubscriptionRepository;
import app.repository3.UserSettingsRepository;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface PremiumSubscriptionsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        /**
         * Takes an Activity because starting a purchase flow needs a foreground Activity, so callers
         * must not pass one that is finishing.
         */
        void createAppSubscriptionWithActivity(Activity activity, String sku,
                                               AppSubscription appSubscription);

        LiveData getAppSubscriptionCreationObservable();

        /**
         * Reports when subscription data has been refreshed, apart from the item list itself.
         */
        LiveData isAppSubscriptionsRefreshed();

        LiveData getPremiumSubscriptionItems();

        /**
         * All three repositories must be supplied before retry or subscription creation is used.
         */
        void initializeRepositories(MenuExpandAdapter categoryItemSubscriptionRepository, SubscriptionRepository subscriptionsRepository, UserSettingsRepository profilesRepository);

        void retry(boolean force);
    }
}
