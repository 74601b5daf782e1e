package noticeboard;

import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract;

import fragmentargs.BaseFragmentContract;
import app.noticeboard.ui.NoticeBoardPresenter;
import app.noticeboard.ui.NoticeBoardView;

/**
 * getSidebarState returns the presenter, getListState returns the view, and getViewModel returns
 * the contract's view model.
 */
public interface NoticeBoardFragment extends BaseFragmentContract {
    NoticeBoardPresenter getSidebarState();

    NoticeBoardView getListState();

    NoticeBoardFragmentContract.ViewModel getViewModel();
}
