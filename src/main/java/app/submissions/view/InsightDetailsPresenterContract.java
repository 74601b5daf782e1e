/*
 * Presenter contract, extending SessionState, for one Insight's details. It holds the Insight and
 * its id, comments, submissions, a UserInsightStrategy, user ids, a user type, a data access id, a
 * position, and loading, enabled, visible and connected flags. attachView links an AnimatedPanel
 * and bindViewModel links an InsightDetailsFragmentContract.ViewModel. InsightMode, set with an
 * animate flag, is also the type that AnimatedPanel.showInsight takes.
 */
package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.InsightDetailsFragmentContract;
import com.priritec.workset.ui.fragments.strategies.UserInsightStrategy;

import android.os.Parcelable;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.Insight;

public interface InsightDetailsPresenterContract extends SessionState {
    List getComments();

    void setStrategy(UserInsightStrategy userInsightStrategy);

    void attachView(AnimatedPanel animatedPanel);

    void showComments(List<Parcelable> comments, boolean animate);

    boolean isLoading();

    void setLoading(boolean loading);

    boolean isEmpty();

    void bindViewModel(InsightDetailsFragmentContract.ViewModel viewModel);

    void setEnabled(boolean enabled);

    void setMode(InsightMode insightMode, boolean animate);

    Insight getInsight();

    List getSubmissions();

    InsightMode getMode();

    void setPosition(int position);

    /**
     * Takes a typed List of Parcelable, while getSubmissions returns a raw List.
     */
    void setSubmissions(List<Parcelable> submissions);

    long getId();

    void setId(long id);

    void setUserIds(List<Long> userIds);

    void setUserType(String userType);

    void setVisible(boolean visible);

    UserInsightStrategy getStrategy();

    void setInsight(Insight insight);

    void setDataAccessId(long dataAccessId);

    boolean isConnected();

    void setConnected(boolean connected);

    /** Redraws what it holds and loads the users again. */
    void refresh();

    /** The view is made: the view model's loads are followed from now on. */
    void onViewCreated();

    public enum InsightMode {
        DEFAULT,
        COMMENT_TEXT_AREA;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

        private InsightMode() {
        }
    }
}
