/*
 * Declares the notice board presenter: it takes a board view model to show and a NoticeBoardView
 * as its listener, hides progress, shows notices in a DisplayMode, exposes a timestamp and a
 * notice id, and inherits ConnectionSource's members.
 */
package app.noticeboard.ui;

import app.announcements.model.DisplayMode;
import app.state.ConnectionSource;

import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract;

public interface NoticeBoardPresenter extends ConnectionSource {

    public void showBoard(final NoticeBoardFragmentContract.ViewModel view);

    public void hideProgress();

    public void showNotice(final DisplayMode displayMode);

    public void setListener(final NoticeBoardView noticeBoardView);

    public long getTimestamp();

    public long getNoticeId();

}
