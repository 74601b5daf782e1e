/*
 * Fragment contract that exposes three collaborators: a notice board presenter contract, a notice
 * board view, and a fragment-contract view model.
 */
package noticeboard;

import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract;

import fragmentargs.BaseFragmentContract;
import app.noticeboard.ui.NoticeBoardPresenterContract;
import app.noticeboard.ui.NoticeBoardView;

public interface NoticeBoardFragment extends BaseFragmentContract {
    NoticeBoardPresenterContract getEventsRepository();

    NoticeBoardView getReasonsRepository();

    NoticeBoardFragmentContract.ViewModel getDiscussionViewModel();
}
