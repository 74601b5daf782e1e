/*
 * View contract for a workset receiver's details, the one FragmentState attaches. It shows or
 * removes a WorksetReceiverItem and exposes its title, action button, checkbox, avatar, image,
 * header and footer views and a SwitchableSwipeRefreshLayout. It is told of start, stop, close,
 * dismiss, done and reset, of check and uncheck, and of refresh. It also returns a
 * WorksetDetailsFragmentComponent and clears its transition.
 */
package app.submissions.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent;
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Attachment;
import uk.co.pelrevan.android.db.entities.BookstoreContent;
import uk.co.pelrevan.android.db.entities.HomeworkTray;
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask;
import uk.co.pelrevan.android.db.entities.Submission;
import uk.co.pelrevan.android.db.entities.WebLink;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;
import app.receivers.ReceiverDetailsState;

public interface WorksetDetailsView extends ContentViewProvider {
    /**
     * Takes the whole state in one call: several ArrayLists of different element types, then five
     * booleans, the image Uri, a ReceiverDetailsState and two more booleans. Java matches them
     * only by position, so callers must keep this order exactly.
     */
    void bindReceiver(WorksetReceiverItem worksetReceiverItem, Submission submission, ArrayList<Attachment> items, ArrayList<WebLink> webLinks, ArrayList<BookstoreContent> members, ArrayList<HomeworkTray> updates, ArrayList<HomeworkTrayTask> attachments, ArrayList<Attachment> adapterItems, ArrayList<Attachment> selectedItems, boolean submitted, boolean marked, boolean sharedWith, boolean selectable, boolean hasImage, Uri imageUri, ReceiverDetailsState actionMode, boolean loading, boolean refreshing);

    TextView getTitleView();

    void onRefresh();

    Button getActionButton();

    void showReceiver(WorksetReceiverItem worksetReceiverItem);

    CheckBox getCheckBox();

    void onCheck();

    void onUncheck();

    void setFlags(boolean first, boolean second);

    View getAvatarView();

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void onRestoreState(Bundle state);

    View getFooterView();

    SwitchableSwipeRefreshLayout getRefreshLayout();

    void onStart();

    void onStop();

    void onClose();

    void showAttachment(Uri uri, long id);

    void setId(long id);

    void showList(List items);

    ImageView getImageView();

    void removeReceiver(WorksetReceiverItem worksetReceiverItem);

    void setSelectedId(long id);

    WorksetDetailsFragmentComponent getPartial();

    void onDone();

    void onReset();

    View getHeaderView();

    void onDismiss();

    /** The view's bounds, once laid out, for the screen's shared-element transition. */
    void captureTransitionBounds();

    void clearTransition();
}
