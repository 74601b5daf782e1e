/*
 * Presenter contract, extending SessionState, for a workset receiver's details. It carries a
 * WorksetReceiverItem, its Submission, a SharedItem, a title and a description. It also holds
 * lists of items, selected items, attachments and comments, plus loading, refreshing, busy,
 * enabled and expanded flags. Two attachView overloads wire it to a WorksetTextStrategy and to a
 * WorksetDetailsView, and bindViewModel wires it to a WorksetDetailsFragmentContract.ViewModel. It
 * pushes attachments, and HomeworkTray groups with HomeworkTrayTask rows, to the view.
 */
package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsFragmentContract;
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem;

import java.util.ArrayList;

import app.state.SessionState;
import app.receivers.ReceiverDetailsState;

import uk.co.pelrevan.android.db.entities.Attachment;
import uk.co.pelrevan.android.db.entities.HomeworkTray;
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask;
import uk.co.pelrevan.android.db.entities.Submission;
import uk.co.pelrevan.android.models.SharedItem;

import com.priritec.workset.ui.fragments.strategies.WorksetTextStrategy;

public interface FragmentState extends SessionState {
    ArrayList getSelectedItems();

    void showItems(ArrayList<Attachment> items, boolean animate);

    String getTitleText();

    void setVisible(boolean visible);

    boolean isEditable();

    void setDescription(String description);

    /**
     * attachView is overloaded on WorksetTextStrategy and WorksetDetailsView, and the argument's
     * static type decides which one runs.
     */
    void attachView(WorksetTextStrategy strategy);

    void setReceiver(WorksetReceiverItem worksetReceiverItem, boolean notify);

    ArrayList getItems();

    void bindViewModel(WorksetDetailsFragmentContract.ViewModel viewModel);

    void setStrategy(ReceiverDetailsState receiverDetailsState);

    void showLoading(boolean loading, boolean animate);

    void setEnabled(boolean enabled);

    Submission getSubmission();

    WorksetReceiverItem getWorksetItem();

    boolean isRefreshing();

    void setRefreshing(boolean refreshing);

    boolean isSelected();

    boolean isEnabledFlag();

    void attachView(WorksetDetailsView view);

    void showGroups(ArrayList<HomeworkTray> groups, ArrayList<HomeworkTrayTask> users, ArrayList<Attachment> attachments, boolean animate);

    void setLoading(boolean loading);

    void setBusy(boolean busy);

    void setId(long id);

    boolean hasMore();

    ArrayList getAttachments();

    boolean isAttached();

    ArrayList getComments();

    WorksetTextStrategy getStrategy();

    void setTitle(String title);

    /**
     * Typed ReceiverDetailsState, the type setStrategy takes, whereas getStrategy returns the
     * WorksetTextStrategy type.
     */
    ReceiverDetailsState getStrategyForView();

    void setFlags(boolean first, boolean second);

    boolean isShared();

    void setSharedItem(SharedItem sharedItem);

    boolean isEmpty();

    void setExpanded(boolean expanded, boolean animate);
}
