package uk.co.pelrevan.android.ui.fragments.viewModels;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import app.analytics3.ErrorHandler;
import app.component.BackgroundContext;
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent;

@Keep
public interface FragmentViewModel
{

    /**
     * Entries are declared in a fixed order, so reordering them changes each constant's ordinal.
     */
    public enum SyncState {
        IN_SYNC, OUT_OF_SYNC, IGNORE;

        private static final mt.a_2 entries = mt.b_2.a(values());
    }

    /**
     * The id is stored as given; this interface puts no range on it.
     */
    public void setDataAccessId(long dataAccessId);

    public long getDataAccessId();

    public void setAnalytics(ErrorHandler handler);

    public ErrorHandler getAnalytics();

    public void setBackground(BackgroundContext background);

    public BackgroundContext getBackground();
    /**
     * The LiveData is untyped, so observers must cast what it emits.
     */
    public LiveData fragmentIntent();

    public void sendFragmentIntent(FragmentIntent intent);
}
