package app.kudos;

import android.os.Bundle;

import com.priritec.kudos.ui.fragments.contracts.KudosAssignPointsFragmentContract;
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem;

import java.util.Date;
import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosLookup;
import uk.co.pelrevan.android.db.entities.KudosReason;

import app.state.SessionState;

/**
 * Points assignment presenter; state can be restored from a Bundle after the screen is recreated.
 */
public interface AssignPointsPresenter extends SessionState {

    void setLoading(boolean loading);

    void restoreState(Bundle savedInstanceState);

    void bindViewModel(KudosAssignPointsFragmentContract.ViewModel viewModel);

    void attachView(AssignPointsView view);

    void setEnabled(boolean enabled);

    void setBehaviour(AssignPointsBehaviour value, boolean animate);

    void setLocked(boolean locked);

    void setPointsItem(KudosAssignPointsItem item, boolean selected);

    /**
     * Two flags set in one call; both are booleans, so swapping the arguments still compiles.
     */
    void setListFlags(boolean removeBadges, boolean limit);

    void setPermissions(boolean canEdit, boolean canDelete);

    boolean isEditable();

    Date getStartDate();

    Date getEndDate();

    boolean isValid();

    KudosReason getKudosReason();

    void setStartDate(Date startDate);

    void setEndDate(Date date);

    List getLookups();

    String getReason();

    KudosLookup getSelectedLookup();

    KudosLookup getLookup();

    void setPoints(int points);

    List getStudents();

    /**
     * Total is a long while getMaxPoints returns an int.
     */
    long getTotal();

    void setLookupId(long lookupId);

    boolean isLoaded();

    void setPointsId(long pointsId);

    /**
     * Sets the count limit, whether a limit applies and whether the change animates.
     */
    void setCountLimit(int limit, boolean isLimited, boolean animate);

    int getMaxPoints();

    void setClassId(long classId);

    void setBusy(boolean busy);

    void setSchoolId(long schoolId);

    void setLookups(List lookups);

    void setStudentId(long studentId);

    /**
     * The reason can be set as free text or as a KudosReason through setReason.
     */
    void setReasonText(String reason);

    void setSaving(boolean saving);

    void setComment(String comment);

    void setReason(KudosReason kudosReason);

    void setStudentIds(List studentIds);

    boolean isLocked();

    long getClassId();

    AssignPointsBehaviour getBehaviour();
}
