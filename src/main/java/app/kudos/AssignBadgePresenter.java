package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosAssignBadgeFragmentContract;
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Badge;
import uk.co.pelrevan.android.db.entities.KudosReason;

import app.state.SessionState;

/**
 * Badge assignment presenter; setStudentId and setStudentIds both exist, for a single student or
 * several.
 */
public interface AssignBadgePresenter extends SessionState {

    boolean isLoaded();

    Badge getBadge();

    KudosReason getKudosReason();

    List getSelectedBadges();

    long getClassId();

    void bindView(AssignBadgeView view);

    void bindViewModel(KudosAssignBadgeFragmentContract.ViewModel viewModel);

    /**
     * Raw List of student ids, so element types are not checked at compile time.
     */
    void setStudentIds(List studentIds);

    void setStudentId(long studentId);

    void setClassId(long classId);

    void setSchoolId(long schoolId);

    void setBadgeId(long badgeId);

    void setSaving(boolean saving);

    void setBusy(boolean busy);

    void setBadges(List badges);

    void setBadge(Badge badge);

    /**
     * The animate flag goes with the mode change.
     */
    void setBehaviourPolicy(AssignBadgeBehaviour behaviour, boolean animate);

    /**
     * keepBadge goes with the selected item.
     */
    void selectBadgeItem(KudosAssignBadgeItem item, boolean keepBadge);

    AssignBadgeBehaviour getBehaviour();
}
