/*
 * Builds its list screen in code: a swipe-refresh layout holds an empty-state label above a
 * RecyclerView. The presenter (host.eventsRepository) pushes data into the view. showStudents sets
 * the students, the selection and the mode, showStudent and showStudentDetails change the
 * selection, and setSearchQuery sets the filter. Each of these ends in update, which recomputes
 * the shown rows and redraws them. Row taps go back to the presenter, and navigation to other
 * screens goes through the host's view model. initViews must run before any other call, because
 * root and the adapter are created there.
 */
package app.breakdown

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.kudos.ClassStudentsView
import destinations.Account2
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosClassStudentsFragmentViewModel
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The students page of a class's kudos details: the class's students in a refreshable list, each
 * with their name and, when points are shown, their positive and negative points. In selection
 * mode the selected students are marked; the selection is handed to the screens that give points,
 * deduct points or give a badge. Entering and leaving selection mode is reported to the callback
 * (cancel enters it, confirm leaves it, as the class details' pager reads them).
 */
class AwardDashboardView(
    partial: KudosFragmentHost,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), ClassStudentsView {

    /**
     * Because root is lateinit, calling setLoading, showEmpty or getSwipeRefreshLayout before
     * initViews throws.
     */
    override lateinit var root: SwitchableSwipeRefreshLayout

    var recyclerView: RecyclerView? = null

    var emptyView: TextView? = null

    private var callback: ClassStudentsView.Callback? = null

    private var students: List<KudosClassStudent> = emptyList()
    /**
     * The adapter reads shown, the subset of students that match the query, so row positions index
     * this list, not students.
     */
    private var shown: List<KudosClassStudent> = emptyList()
    /**
     * The selection is keyed by the student id as a string, with true meaning selected.
     * showStudents stores the caller's Bundle itself, so showStudent and showStudentDetails write
     * into that same Bundle.
     */
    private var selection = Bundle()
    private var selectionMode = false
    private var displayPoints = false
    private var query: String? = null

    private val host: KudosFragmentHost get() = partial as KudosFragmentHost

    fun initViews() {
        val context = layoutInflater.context
        root = SwitchableSwipeRefreshLayout(context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The refresh spinner started by a pull stops only when setLoading(false) arrives.
            setOnRefreshListener { host.eventsRepository.setEnabled(true) }
        }
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        emptyView = TextView(context).apply {
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = StudentAdapter()
        }
        content.addView(emptyView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(content)
        (host.discussionViewModel as? DefaultKudosClassStudentsFragmentViewModel)?.destinations?.observe(this) { destination ->
            if (destination is Account2) host.navigator?.navigateTo(destination)
        }
    }

    fun setListener(callback: ClassStudentsView.Callback?) {
        this.callback = callback
    }

    private fun update() {
        val q = query
        // The query matches anywhere in "forename surname", ignoring case, so "n sm" matches John
        // Smith. A null or empty query shows everyone.
        shown = if (q.isNullOrEmpty()) students
            else students.filter { "${it.forename} ${it.surname}".contains(q, ignoreCase = true) }
        emptyView?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        // Every change redraws the whole list, because rows are not tracked individually.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun setSearchQuery(query: String?) {
        this.query = query
        update()
    }

    override fun setLoading(loading: Boolean) {
        root.isRefreshing = loading
    }

    /** A selection was asked for with no student selected: nothing is handed on. */
    override fun showEmpty() {
        // The message comes from the select_students string and is shown through showError.
        showError(root.context.getString(uk.co.pelrevan.android.R.string.select_students))
    }

    override fun showStudent(classStudent: KudosClassStudent) {
        // Marks the student as selected; showStudentDetails below stores false instead.
        selection.putBoolean(classStudent.id.toString(), true)
        update()
    }

    override fun showStudentDetails(classStudent: KudosClassStudent) {
        selection.putBoolean(classStudent.id.toString(), false)
        update()
    }

    override fun getSwipeRefreshLayout(): SwitchableSwipeRefreshLayout = root

    /**
     * There is no search field to reveal, so this does nothing.
     */
    override fun setSearchVisible(animate: Boolean) {}

    override fun setDisplayPointsEnabled(enabled: Boolean) {
        displayPoints = enabled
        update()
    }

    private fun handOn(
        members: List<*>,
        schoolId: Long,
        navigate: KudosClassStudentsFragmentContract.ViewModel.(Long, List<Long>, List<KudosClassStudent>, Long) -> Unit
    ) {
        // Entries that are not KudosClassStudent are dropped. If the view model is not the
        // contract type, nothing is handed on.
        val selected = members.filterIsInstance<KudosClassStudent>()
        (host.discussionViewModel as? KudosClassStudentsFragmentContract.ViewModel)
            ?.navigate(host.eventsRepository.dataAccessId, selected.map { it.id }, selected, schoolId)
    }

    /** Gives the selected students points. */
    override fun showMembers(members: MutableList<Any?>, classId: Long) =
        handOn(members, classId) { d, ids, s, id -> navigateToGivePoints(d, ids, s, id) }

    /** Gives the selected students a badge. */
    override fun showSelection(members: MutableList<Any?>, classId: Long) =
        handOn(members, classId) { d, ids, s, id -> navigateToAwardBadges(d, ids, s, id) }

    /** Deducts points from the selected students. */
    override fun showGroups(groups: MutableList<Any?>, classId: Long) =
        handOn(groups, classId) { d, ids, s, id -> navigateToDeductPoints(d, ids, s, id) }

    override fun showStudents(students: ArrayList<Any?>, selection: Bundle, animate: Boolean, parentalView: Boolean) {
        this.students = students.filterIsInstance<KudosClassStudent>()
        this.selection = selection
        val wasSelecting = selectionMode
        // Selection mode follows the animate flag.
        selectionMode = animate
        update()
        // Only a change of mode is reported. Going from false to true calls onCancel, going from
        // true to false calls onConfirm, and two calls with the same flag report nothing.
        if (selectionMode && !wasSelecting) {
            callback?.onCancel()
        } else if (!selectionMode && wasSelecting) {
            callback?.onConfirm()
        }
    }

    private inner class StudentAdapter : RecyclerView.Adapter<StudentHolder>() {

        override fun getItemCount(): Int = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
            val row = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // 16 dp is converted to pixels, so at a density of 2.0 the padding is 32 px on
                // each side.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            return StudentHolder(row)
        }

        override fun onBindViewHolder(holder: StudentHolder, position: Int) {
            holder.bind(shown[position])
        }
    }

    /** One student's row: a tap selects or deselects them in selection mode, else opens their card. */
    inner class StudentHolder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val name = TextView(row.context)
        val points = TextView(row.context)

        init {
            // With weight 1 the name takes the width the points text leaves.
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(points, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        fun bind(student: KudosClassStudent) {
            name.text = "${student.forename} ${student.surname}"
            // A student with 5 positive and 2 negative points shows "+5 / -2".
            points.text = "+${student.totalPositivePoints} / -${student.totalNegativePoints}"
            points.visibility = if (displayPoints) View.VISIBLE else View.GONE
            // A row is marked only in selection mode, so a true left in the Bundle outside that
            // mode shows nothing.
            itemView.isActivated = selectionMode && selection.getBoolean(student.id.toString(), false)
            itemView.setOnClickListener {
                val presenter = host.eventsRepository
                if (selectionMode) {
                    // Whether the student counts as selected comes from the presenter, not from
                    // the Bundle, and the presenter's showStudent or showStudentDetails carries
                    // out the change.
                    if (presenter.isSelected(student)) presenter.showStudentDetails(student) else presenter.showStudent(student)
                } else {
                    // Without a class group, a tap outside selection mode does nothing.
                    val group = presenter.getClassGroup() ?: return@setOnClickListener
                    (host.discussionViewModel as? KudosClassStudentsFragmentContract.ViewModel)
                        ?.navigateToStudentProfile(presenter.dataAccessId, group, student)
                }
            }
            itemView.setOnLongClickListener {
                if (!selectionMode) {
                    // A long press outside selection mode turns the mode on through the presenter
                    // and selects the pressed student.
                    host.eventsRepository.setSelectionMode(true, false)
                    host.eventsRepository.showStudent(student)
                }
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
