package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract;

import app.state.ConnectionSource;

/**
 * Points breakdown details presenter; it extends ConnectionSource rather than SessionState.
 */
public interface PointsBreakdownDetailsPresenter extends ConnectionSource {

    void attachView(PointsBreakdownDetailsView view);

    void bindViewModel(KudosPointsBreakdownDetailsFragmentContract.ViewModel viewModel);

    void setLoading(boolean loading);

    void setEnabled(boolean enabled);

    void setStudentId(long studentId);


    void setPointsId(long pointsId);
}
