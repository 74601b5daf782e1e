/*
 * Presenter contract for the home screen that also acts as a ConnectionSource. It holds a feature
 * access id, binds a view model and a HomeView, tracks refreshing, and navigates with a
 * JetpackFragmentIntent.
 */
package app.home;

import com.priritec.home.ui.fragments.contracts.HomeFragmentContract;

import app.state.ConnectionSource;

import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent;

public interface HomePresenter extends ConnectionSource {

    long getFeatureAccessId();

    void setFeatureAccessId(long featureAccessId);

    JetpackFragmentIntent getJetpackIntent();

    void bindViewModel(HomeFragmentContract.ViewModel viewModel);

    void navigateToJetpack(JetpackFragmentIntent jetpackIntent);

    void setRefreshing(boolean refreshing);

    /**
     * Hands the presenter the HomeView that it renders into.
     */
    void setView(HomeView view);
}
