package uk.co.pelrevan.android.ui.contracts;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.repository3.NotificationItemRepository;
import app.repository3.ProfileRepository;
import app.repository3.RepositoryResult;
import app.repository3.SchoolPrivateInfoRepository;

import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.ScreenSettings;
import uk.co.pelrevan.android.ui.fragments.fallback.FallbackAction;
import uk.co.pelrevan.android.ui.presenters.BasePresenter;
import uk.co.pelrevan.android.ui.screens.ScreenFragment;
import uk.co.pelrevan.android.ui.viewModels.ActivityViewModel;
import app.base2.BaseView;
import uk.co.pelrevan.android.models.Profile;

/**
 * Contract between the main view, its presenter and its view model.
 */
public interface MainContract 
{
    /**
     * Main View.
     */
    interface View extends BaseView 
    {
        /** Shared instance. */
        Sentinel DEFAULT = Sentinel.INSTANCE;

        /**
         * Show message.
         * @param messageCode Code of message to show.
         */
        void showMessage(int messageCode);

        /**
         * Show account details.
         * @param settingsCode Settings code.
         * @param propertiesCode Properties code.
         * @param screenSettings Screen settings.
         * @param isParent Whether account is for parent.
         * @param showBranding Whether to show branding.
         * @param hideAddMoreChildren Whether to hide add more.
         * @param returnTextCode Return text code.
         * @param returnHintCode Return hint code.
         * @param returnBitmapSize Return bitmap size.
         * @param returnDefaultBitmapReference Return default bitmap reference.
         * @param manualInstructions Manual entry instructions.
         * @param proceedText Proceed text.
         * @param showNoThanks Whether to show the no-thanks option.
         */
        void showAccountDetails
        (
            int settingsCode,
            int propertiesCode,
            ScreenSettings screenSettings,
            boolean isParent,
            boolean showBranding,
            boolean hideAddMoreChildren,
            String returnTextCode,
            String returnHintCode,
            int returnBitmapSize,
            int returnDefaultBitmapReference,
            String manualInstructions,
            String proceedText,
            boolean showNoThanks
        );

        /**
         * Show app entity details.
         * @param settingsCode Settings code.
         * @param entity App entity.
         */
        void showAppEntity(int settingsCode, AppEntity entity);

        /**
         * Set item checked or not.
         * @param itemId Menu item ID.
         * @param checked Checked or not.
         */
        void setItemChecked(int itemId, boolean checked);

        /**
         * Open screen.
         * @param settingsResId Settings resource ID.
         * @param clearBackStack Whether to clear back stack.
         * @param args Arguments.
         */
        void openScreen(int settingsResId, boolean clearBackStack, Bundle args);

        /**
         * Show title.
         * @param title Title to show.
         */
        void showTitle(String title);

        /**
         * View screen.
         * @param screen Screen to view.
         */
        void showFragment(ScreenFragment screen);

        /**
         * Select menu option.
         * @param menuItem Menu item.
         * @return True if handled, false otherwise.
         */
        boolean onMenuItemSelected(MenuItem menuItem);

        /**
         * Show loading animation.
         * @param visible Whether visible or not.
         */
        void setLoading(boolean visible);

        /**
         * Check whether menu item is visible.
         * @param menuItemId ID of menu item to check.
         * @return True if visible, false otherwise.
         */
        boolean isMenuItemVisible(int menuItemId);

        /**
         * Get root view.
         * @return View instance.
         */
        android.view.View getRootView();

        /** Hide keyboard. */
        void hideKeyboard();

        /** Finish screen. */
        void finishScreen();

        /** Refresh data on the screen. */
        void refresh();

        /** Show empty state. */
        void showEmptyState();

        /** Dismiss dialog. */
        void dismissDialog();

        /** Empty companion with a single instance. */
        final class Sentinel
        {
            /**
             * Single instance exposed through View.DEFAULT. Sentinel has no fields or methods, so
             * DEFAULT is a marker value and does not implement View.
             */
            final static Sentinel INSTANCE = new Sentinel();

            /**
             * Private constructor so INSTANCE stays the only instance.
             */
            private Sentinel() {}
        }
    }

    /**
     * Main Presenter.
     */
    interface Presenter extends BasePresenter 
    {
        /** Shared instance. */
        Sentinel DEFAULT = Sentinel.INSTANCE;

        /**
         * Attach view.
         * @param view View to attach.
         */
        void attachView(View view);

        /**
         * Enable or disable navigation drawer.
         * @param enabled True if enabled, otherwise false.
         */
        void setDrawerEnabled(boolean enabled);

        /** @return Whether navigation drawer is open or not. */
        boolean isDrawerOpen();

        /**
         * Set whether the screen is refreshing or not.
         * @param refreshing True if refreshing, otherwise false.
         */
        void setRefreshing(boolean refreshing);

        /** @return Whether loading is active or not. */
        boolean isLoading();

        /**
         * Open screen pointed to by app entity.
         * @param appEntity Point to screen to open.
         */
        void openEntity(AppEntity appEntity);

        /**
         * Bind to view model.
         * @param viewModel View model to bind to.
         */
        void bindViewModel(ViewModel viewModel);

        /** @return Current fragment being viewed. */
        ScreenFragment getCurrentFragment();

        /**
         * Set title.
         * @param title Title to set.
         */
        void setTitle(String title);

        /**
         * Set back option enabled.
         * @param enabled True if enabled, otherwise false.
         */
        void setBackEnabled(boolean enabled);

        /**
         * Replace fragment.
         * @param screenToOpen Screen to replace.
         * @param animate Whether to animate.
         */
        void replaceFragment(ScreenFragment screenToOpen, boolean animate);

        /**
         * Restore state.
         * @param state State to restore.
         */
        void restoreState(Bundle state);

        /**
         * Save state.
         * @return Saved state.
         */
        Bundle saveState();

        /**
         * Set toolbar visible or not.
         * @param visible Whether visible or not.
         */
        void setToolbarVisible(boolean visible);

        /** Empty companion with a single instance. */
        final class Sentinel
        {
            /**
             * Single instance exposed through Presenter.DEFAULT. This is a separate class from the
             * View sentinel, so the two DEFAULT values are never equal.
             */
            final static Sentinel INSTANCE = new Sentinel();

            /**
             * Private constructor so INSTANCE stays the only instance.
             */
            private Sentinel() {}
        }
    }

    /** Main View Model. */
    @Keep
    interface ViewModel extends ActivityViewModel
    {
        /** Open default fallback screen. */
        void fallback();

        /**
         * @return Get fall back screen sent command.
         */
        LiveData<FallbackAction> getFallbackCommand();

        /**
         * Set fallback action.
         * @param fallbackAction Fallback action.
         */
        void fallback(FallbackAction fallbackAction);

        void setProfilesRepository(ProfileRepository repository);

        void setSchoolPrivateInfosRepository(SchoolPrivateInfoRepository repository);

        void setNotificationItemsRepository(NotificationItemRepository repository);

        /**
         * Makes the child the selected one.
         * @param child Child to select.
         */
        void changeChild(Profile child);

        /** @return The parent's children. */
        @Override
        LiveData<RepositoryResult<List<Profile>>> getChildren();

        /** @return The selected child. */
        @Override
        LiveData<RepositoryResult<Profile>> getSelectedChild();

        /**
         * Loads the unread notifications count again.
         * @param callAlertsEnabled Whether call alerts count too.
         * @param forceUpdate Whether to load from the server whatever the cache holds.
         */
        void retryUnreadNotificationsCount(boolean callAlertsEnabled, boolean forceUpdate);

        /** @return The unread notifications count. */
        LiveData<RepositoryResult<Integer>> getUnreadNotificationsCount();

        /** @return The outcome of marking notification items (see markNotificationItems). */
        LiveData<RepositoryResult<Object>> getObservableSaveNotificationItems();
    }
}
