/*
 * Shows one kudos event's details and its participant list on a fragment-hosted screen. buildView
 * inflates the themed layout, caches the views in nullable fields and wires pull-to-refresh; it
 * must run first, because root is lateinit and most helpers read root.context. showEvent is where
 * data enters: if the host fragment is attached, it either blanks every field when data is
 * missing, or fills the header through the set* helpers and then passes the presenter's mapped
 * participants to a fresh adapter. setLoading drives the refresh spinner, and onResultCode sends
 * messages to the home activity.
 */
package app.breakdown

import adapter2.FilterableAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.RequestCodes
import app.constants.ViewIds
import app.kudos.EventDetailsView
import app.kudos.args.KudosFragment
import app.kudos.mapping.KudosParticipantMapper
import app.kudos.mapping.KudosParticipantMapperContract
import app.navigation4.ColorRes2
import app.navigation4.PluralIds
import app.navigation4.PluralRes
import app.view.items.FooterItemType
import kudos.listeners.SwipeRefreshCheckedListener
import ui.duration.setTextWithIconRes
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosParticipant
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout
import java.util.Calendar
import java.util.Locale

class KudosEventPanel(
        partial: KudosFragment,
        inflater: LayoutInflater,
        container: ViewGroup?

) : BaseScreen(partial, inflater, container), EventDetailsView {

    /**
     * Every view field is assigned only inside buildView when homeActivity() is non-null, and
     * every use is null-safe, so calls made before binding just do nothing.
     */
    private var swipeRefresh: SwitchableSwipeRefreshLayout? = null
    private var nestedScroll: NestedScrollView? = null
    private var headerGroup: View? = null
    private var summaryGroup: TextView? = null
    private var reasonText: TextView? = null
    private var dateText: TextView? = null
    private var timeText: TextView? = null
    private var countText: TextView? = null
    private var nameText: TextView? = null
    private var activityText: TextView? = null
    private var statusText: TextView? = null
    private var emptyView: TextView? = null
    private var listView: RecyclerView? = null
    override lateinit var root: View
    /**
     * Holds whichever adapter createAdapter built most recently; each showResults or showEmpty
     * call replaces it.
     */
    private var adapter: FilterableAdapter? = null

    private fun showEmpty() {
        emptyView?.visibility = View.VISIBLE
        listView?.visibility = View.VISIBLE
        // An adapter built from an empty list replaces any rows left from an earlier event.
        listView?.adapter = createAdapter(root.context, arrayListOf<Any>())
    }

    private fun bindRefresh(fragment: KudosFragment) {
        swipeRefresh?.setOnRefreshListener(SwipeRefreshCheckedListener(fragment))
    }

    private fun showResults(results: List<*>) {
        emptyView?.visibility = View.GONE
        listView?.visibility = View.VISIBLE
        // A new adapter is built on each call instead of updating the existing one.
        listView?.adapter = createAdapter(root.context, results)
    }

    private fun createAdapter(context: Context, items: List<*>): RecyclerView.Adapter<*> {
        // Null entries are dropped before the adapter sees them, so a list of a, null and b yields
        // two items.
        val previous = FilterableAdapter(context, ErrorCodes.studentItem, items.filterNotNull())
        FooterItemType().let(previous::setViewTypeProvider)
        previous.setItemModels(arrayListOf())
        adapter = previous
        return previous
    }

    fun buildView() {
        val fragment = partial as KudosFragment
        // When homeActivity() returns null, nothing is inflated and root stays uninitialised, so
        // any later method that reads root throws UninitializedPropertyAccessException.
        fragment.homeActivity()?.let { home ->
            // Inflate the layout with the details theme applied on top of the host context
            val contextWrapper = ContextThemeWrapper(fragment.context, PluralIds.detailsTheme)
            val inflaterWithWrapper = layoutInflater.cloneInContext(contextWrapper)
            // attachToRoot is false, so the view is returned without being added to container.
            val view = inflaterWithWrapper.inflate(ErrorCodes.eventDetails, container, false)
            root = view
            swipeRefresh = root.findViewById(ViewIds.swipeRefresh)
            // The spinner cycles through four colours, and the primary colour appears twice.
            swipeRefresh?.setColorSchemeResources(
                    ColorRes2.refreshColorPrimary,
                    ColorRes2.refreshColorPrimary,
                    ColorRes2.refreshColorSecondary,
                    ColorRes2.refreshColorTertiary
            )
            nestedScroll = root.findViewById<View?>(ViewIds.scrollContainer) as? NestedScrollView

            headerGroup = root.findViewById(ViewIds.headerGroup)
            summaryGroup = root.findViewById(ViewIds.summaryGroup)
            // The summary stays hidden until showEvent receives an event.
            summaryGroup?.visibility = View.INVISIBLE

            reasonText = root.findViewById(ViewIds.reasonText)
            dateText = root.findViewById(ViewIds.dateText)
            timeText = root.findViewById(ViewIds.timeText)
            countText = root.findViewById(ViewIds.countText)
            nameText = root.findViewById(ViewIds.nameText)
            activityText = root.findViewById(ViewIds.activityText)
            statusText = root.findViewById(ViewIds.statusText)

            emptyView = root.findViewById(ViewIds.emptyView)
            emptyView?.visibility = View.INVISIBLE

            listView = root.findViewById(ViewIds.listView)
            listView?.layoutManager = LinearLayoutManager(fragment.context)
            // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView,
            // and the size is not fixed because the row count changes per event.
            listView?.isNestedScrollingEnabled = false
            listView?.setHasFixedSize(false)
            // The listener is attached last, after swipeRefresh has been looked up in this layout.
            bindRefresh(fragment)
        }
    }

    override fun hideContent() {

    }

    override fun setLoading(isLoading: Boolean) {
        // The fragment calls this to show or hide the refresh spinner during loads.
        swipeRefresh?.isRefreshing = isLoading
    }

    fun onResultCode(resultCode: String) {
        (partial as KudosFragment).homeActivity()?.showMessage(resultCode)
    }

    protected fun setDate(date: Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        // The label is the short weekday, the day of the month as a plain number without zero
        // padding, and the short month in UK English, with no year; the Calendar uses the default
        // time zone.
        val dateLabel =
                "${cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.UK)} " +
                        "${cal.get(Calendar.DAY_OF_MONTH)} " +
                        cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.UK)
        dateText?.setTextWithIconRes(
                dateLabel,
                MenuItemIds.dateIcon,
                root.context.resources.getDimensionPixelSize(RequestCodes.iconSize)
        )
    }

    protected fun setTime(time: CharSequence) {
        timeText?.setTextWithIconRes(
                time,
                MenuItemIds.timeIcon,
                root.context.resources.getDimensionPixelSize(RequestCodes.iconSize)
        )
    }

    protected fun setReason(reason: CharSequence) {
        reasonText?.text = reason
    }

    protected fun setCount(studentCount: Int) {
        val studentsStr =
                if (studentCount > 0) {
                    root.context.resources.getQuantityString(PluralRes.studentCount, studentCount, studentCount)
                } else {
                    root.context.getString(ItemIds.noStudents)
                }
        countText?.setTextWithIconRes(
                studentsStr,
                MenuItemIds.countIcon,
                root.context.resources.getDimensionPixelSize(RequestCodes.iconSize)
        )
    }

    /**
     * Title and surname may each be null and are handed to User unchanged.
     */
    protected fun setEmployeeName(title: String?, surname: String?) {
        // A throwaway User is used only to format the surname with its title
        val user = User()
        user.title = title
        user.surname = surname
        val employeeFullname = user.surnameWithTitle
        nameText?.setTextWithIconRes(
                employeeFullname,
                MenuItemIds.nameIcon,
                root.context.resources.getDimensionPixelSize(RequestCodes.iconSize)
        )
    }

    protected fun setActivity(activity: CharSequence) {
        activityText?.setTextWithIconRes(
                activity,
                MenuItemIds.activityIcon,
                root.context.resources.getDimensionPixelSize(RequestCodes.iconSize)
        )
    }

    protected fun setStatus(status: CharSequence?) {
        statusText?.text = status
    }

    override fun showEvent(event: KudosEvent?, students: List<KudosParticipant>?, isNew: Boolean) {
        val kudosFragment = partial as KudosFragment
        // Nothing happens while the fragment is not added, which avoids touching resources of a
        // detached screen.
        if (kudosFragment.isAdded) {
            when {
                // If either the event or the students list is null, the whole screen is cleared.
                event == null || students == null -> {
                    headerGroup?.visibility = View.INVISIBLE
                    summaryGroup?.visibility = View.INVISIBLE

                    // Texts are cleared so old values do not show if the groups become visible
                    // again.
                    reasonText?.text = ""
                    dateText?.text = ""
                    timeText?.text = ""
                    countText?.text = ""
                    nameText?.text = ""
                    activityText?.text = ""
                    statusText?.text = ""

                    // Both the empty view and the list are hidden, so nothing is shown below the
                    // header.
                    emptyView?.visibility = View.GONE
                    listView?.visibility = View.GONE
                }

                else -> {
                    headerGroup?.visibility = View.VISIBLE
                    summaryGroup?.visibility = View.VISIBLE

                    setReason(event.kudosReasonDescription)
                    setDate(event.happenedOnMillis)
                    setTime(event.kudosLookupsTimeDescription)
                    // The count comes from the event's studentIds, not from the students list, so
                    // it can differ from the number of rows shown.
                    setCount(event.studentIds.size)
                    setEmployeeName(event.employeeTitle, event.employeeSurname)
                    setActivity(event.kudosLookupsActivityDescription)
                    setStatus(event.kudosLookupsStatusDescription)

                    // The mapper combines the students with the event; an empty result shows the
                    // empty view instead of the list.
                    val participants = presenter.buildParticipants(students, event)

                    if (participants.isNotEmpty()) {
                        showResults(participants)
                    } else {
                        showEmpty()
                    }
                }
            }
        }
    }

    /**
     * Created during construction from partial, so it is ready before any showEvent call.
     */
    private val presenter: KudosParticipantMapperContract = KudosParticipantMapper(partial)
}
