package app.kudos

import android.os.Bundle
import app.state.ConnectionSource
import com.priritec.kudos.ui.fragments.contracts.KudosAssignPointsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.db.entities.KudosReason
import java.util.Date

/**
 * Points assignment presenter: the members its implementation overrides, and the names the
 * fragment, the view and the listeners call them by. Its fields keep their implementation's
 * meaning: the end date is the day the points are for (happened on, set by the date picker), the
 * start date the day they are recorded; the total points are the preset reason's id, the max
 * points the points chosen; locked is the deduct mode, editable the shared comment (writeback).
 */
interface AssignPointsPresenter : ConnectionSource {

    fun attachView(viewContract: AssignPointsView)

    fun bindViewModel(viewModelContract: KudosAssignPointsFragmentContract.ViewModel)

    /** Takes a navigation result: a status, activity or date picked from a sheet or dialog. */
    fun applyResult(state: Bundle)

    fun restoreInstanceState(state: Bundle?)

    override fun restoreState(bundle: Bundle?) = restoreInstanceState(bundle)

    fun initView()

    fun onStart()

    fun getSelectedLookup(): KudosLookup?

    fun getLookup(): KudosLookup?

    fun getKudosLookups(): MutableList<KudosLookup>

    fun getBehaviour(): AssignPointsBehaviour

    fun setBehaviourPolicy(behaviourPolicy: AssignPointsBehaviour, refreshView: Boolean)

    fun setStartDate(startDate: Date)

    fun setEndDate(endDate: Date)

    fun getStartDate(): Date

    fun getEndDate(): Date

    fun setVisibleOnly(visibleOnly: Boolean)

    fun setPoints(points: Int)

    fun setCountLimit(countLimit: Int, fromModel: Boolean, refreshView: Boolean)

    fun setAllowsDecimal(allowsDecimal: Boolean)

    fun setSaving(saving: Boolean)

    fun setStudentId(studentId: Long)

    fun setClassId(classId: Long)

    fun setLookupId(lookupId: Long)

    fun setPointsId(pointsId: Long)

    fun setReasonText(reasonText: String?)

    fun setComment(presetReasonName: String?)

    fun setLoaded(loaded: Boolean)

    fun isLoaded(): Boolean

    fun getSchoolId(): Long

    fun setSchoolId(schoolId: Long)

    fun setStudentIds(studentIds: MutableList<Long>)

    fun getReason(): String?

    fun getKudosReason(): KudosReason?

    fun setKudosReason(kudosReason: KudosReason?)

    fun getMaxPoints(): Int

    fun getTotal(): Long

    fun getTotalPoints(): Long

    fun isEditable(): Boolean

    fun isLocked(): Boolean

    fun isValid(): Boolean

    fun setFlags(valid: Boolean, refreshView: Boolean)

    fun setPermissions(permissions: Boolean, refreshView: Boolean)

    fun setDirty(dirty: Boolean)

    fun getKudosAssignPointsItems(): MutableList<KudosAssignPointsItem>

    fun setKudosAssignPointsItems(kudosAssignPointsItems: MutableList<KudosAssignPointsItem>)

    fun selectPointsItem(pointsItem: KudosAssignPointsItem, refreshView: Boolean)

    // The names the fragment calls.

    /** Busy until loaded: the same flag isLoaded reads. */
    fun setBusy(busy: Boolean) = setLoaded(busy)

    fun start() = onStart()

    fun refreshAll() = initView()

    /** The students the points are for, as the fragment builds them from its arguments. */
    fun setLookups(students: MutableList<KudosAssignPointsItem>) = setKudosAssignPointsItems(students)

    // The names the view calls.

    fun updatePoints(points: Int, fromModel: Boolean, refreshView: Boolean) =
        setCountLimit(points, fromModel, refreshView)

    fun getLookups(): List<KudosLookup> = getKudosLookups()

    fun isSubtracting(): Boolean = isLocked()

    fun getSelectedActivity(): KudosLookup? = getLookup()

    fun getSelectedStatus(): KudosLookup? = getSelectedLookup()

    // The names the listeners call.

    fun selectedItems(): List<KudosAssignPointsItem> = getKudosAssignPointsItems()

    fun selectedReason(): KudosReason? = getKudosReason()

    fun startDate(): Date = getEndDate()

    fun endDate(): Date = getStartDate()

    fun selectedDate(): Date = getEndDate()

    fun points(): Int = getMaxPoints()

    fun isAchievement(): Boolean = isLocked()

    fun lookup(): KudosLookup? = getSelectedLookup()

    fun otherLookup(): KudosLookup? = getLookup()

    fun comment(): String? = getReason()

    fun isWriteback(): Boolean = isEditable()

    fun currentSchoolId(): Long = getSchoolId()

    fun customPoints(): Long = getTotalPoints()

    /** Shows the points just given again, with the students they went to. */
    fun onKudosAdded(points: Int, fromModel: Boolean, refreshView: Boolean) =
        setCountLimit(points, fromModel, refreshView)

    fun setActionState(state: AssignPointsBehaviour, isRefresh: Boolean) = setBehaviourPolicy(state, isRefresh)

    /** Opens or closes the comment, date and writeback panel. */
    fun toggleStudents(opened: Boolean, refreshView: Boolean) = setFlags(opened, refreshView)

    fun setWritebackEnabled(enabled: Boolean, edited: Boolean) = setPermissions(enabled, edited)

    fun currentPage(): Int = getMaxPoints()

    fun loadPage(points: Int, fromModel: Boolean, refreshView: Boolean) = setCountLimit(points, fromModel, refreshView)

    fun goToPosition(position: Int, animate: Boolean, previous: Boolean) = setCountLimit(position, animate, previous)

    val pointsItems: List<KudosAssignPointsItem> get() = getKudosAssignPointsItems()

    val currentPosition: Int get() = getMaxPoints()

    val isNegative: Boolean get() = isLocked()

    val secondaryLookup: KudosLookup? get() = getLookup()

    val isPrivate: Boolean get() = isEditable()

    val periodId: Long get() = getSchoolId()

    val singleStudentId: Long get() = getTotalPoints()

    fun updatePointsItem(item: KudosAssignPointsItem, updateView: Boolean) = selectPointsItem(item, updateView)
}
