/*
 * Declares a notice details presenter that takes a notice id, a NoticeDetailsView to attach and a
 * details view model to show, and inherits ConnectionSource's members.
 */
package app.noticeboard.ui;

import app.state.ConnectionSource;

import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardDetailsFragmentContract;

public interface NoticeDetailsPresenter extends ConnectionSource {

    public void setNoticeId(final long noticeId);

    public void attachView(final NoticeDetailsView view);

    public void showDetails(final NoticeBoardDetailsFragmentContract.ViewModel details);

}
