/*
 * Declares how the instant drawer fragment's parts meet: a listener that is handed a User to show,
 * a view that is given the listener, view model and presenter and reports its data access id, and
 * a view model that returns the user for an account id as LiveData.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import com.priritec.workset.ui.fragments.presenters.InstantDrawerPresenter;

public interface InstantDrawerFragmentContract {

    interface InstantDrawerListener extends BaseFragmentView {

        void showUser(User user);

    }

    interface InstantDrawerView extends BaseFragmentPresenter {

        /**
         * Holds the key strings behind getters, and the private constructor makes INSTANCE the
         * only object of this class.
         */
        final class InstantDrawerKeys {

            private static final String dataAccessIdKey = "dataAccessId";
            private static final String connectedKey = "connected";
            private static final String initializedKey = "initialized";

            static final InstantDrawerKeys INSTANCE = new InstantDrawerKeys();

            private InstantDrawerKeys() {
            }

            public String dataAccessIdKey() {
                return dataAccessIdKey;
            }

            public String initializedKey() {
                return initializedKey;
            }

        }

        void setListener(InstantDrawerListener listener);

        void setViewModel(InstantDrawerFragmentContract.ViewModel viewModel);

        void setPresenter(InstantDrawerPresenter presenter);

        InstantDrawerPresenter getPresenter();

        long getDataAccessId();

        /**
         * An interface field is implicitly public static final, so every implementer shares the
         * one InstantDrawerKeys instance.
         */
        InstantDrawerKeys keys = InstantDrawerKeys.INSTANCE;
    }

    @Keep
    interface ViewModel extends FragmentViewModel {

        LiveData<User> user(long accountId);

    }

}
