package app.kudos

import android.os.Bundle
import app.state.ConnectionSource
import com.priritec.kudos.ui.fragments.contracts.KudosAssignBadgeFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.db.entities.KudosReason

/**
 * Badge assignment presenter: the members its implementation overrides, and the names the
 * fragment and the listeners call them by. The selected badges are the students' items the badge
 * goes to; start and end millis bound the behaviour policy's request.
 */
interface AssignBadgePresenter : ConnectionSource {

    fun isLoaded(): Boolean

    fun setBusy(value: Boolean)

    fun getBadge(): Badge?

    fun setBadge(value: Badge?)

    fun getKudosReason(): KudosReason?

    fun getSelectedBadges(): List<KudosAssignBadgeItem>

    fun setBadges(value: List<KudosAssignBadgeItem>)

    fun getAssignmentId(): Long

    fun setAssignmentId(value: Long)

    fun getSchoolId(): Long

    fun setSchoolId(value: Long)

    fun setStudentIds(value: List<Long>)

    fun setStartMillis(value: Long)

    fun setEndMillis(value: Long)

    fun setSaving(value: Boolean)

    fun attachView(viewContract: AssignBadgeView)

    fun bindViewModel(viewModelContract: KudosAssignBadgeFragmentContract.ViewModel)

    fun setBehaviourPolicy(value: AssignBadgeBehaviour, notify: Boolean)

    fun getBehaviour(): AssignBadgeBehaviour

    fun selectBadgeItem(item: KudosAssignBadgeItem, populate: Boolean)

    fun start()

    fun loadData()

    // The names the fragment calls.

    fun setBadgeId(badgeId: Long) = setStartMillis(badgeId)

    fun setStudentId(studentId: Long) = setEndMillis(studentId)

    fun setClassId(classId: Long) = setAssignmentId(classId)

    // The names the listeners call.

    /** The students the badge goes to (their items), as the add listener hands them on. */
    fun selectedStudentIds(): List<KudosAssignBadgeItem> = getSelectedBadges()

    fun selectedBadge(): Badge? = getBadge()

    fun currentSchoolId(): Long = getSchoolId()

    fun setActionState(state: AssignBadgeBehaviour, isRefresh: Boolean) = setBehaviourPolicy(state, isRefresh)

    val items: List<KudosAssignBadgeItem> get() = getSelectedBadges()

    val reason: KudosReason? get() = getKudosReason()

    val periodId: Long get() = getSchoolId()

    fun updateBadgeItem(item: KudosAssignBadgeItem, updateView: Boolean) = selectBadgeItem(item, updateView)
}
