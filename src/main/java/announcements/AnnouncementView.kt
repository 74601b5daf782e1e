/*
 * Inflates the announcement-details layout under the app theme and fills it from an
 * AnnouncementItem, implementing NoticeDetailsView on top of BaseScreen. createView must run
 * before bindItem, because every private setter reads root and the view references that createView
 * caches. Each cached view is nullable, so a setter simply skips a view the layout lacks. bindItem
 * fills the title, placeholder, category, date, teacher, notifiables, message and recipients only
 * when the item has an event. It sets the pinned toggle in every case.
 */
package announcements

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.adapters.viewtypes.GroupViewTypeFactory
import app.announcements.model.AnnouncementItem
import app.base.BaseScreen
import app.factory.AttachmentIdItemFactory
import app.format.DateFormats
import app.format.resolveColor
import app.noticeboard.ui.NoticeDetailsView
import noticeboard.NoticeBoardDetailsView
import noticedetails.R
import shared.R as SharedR
import text.html.HtmlFormatter
import text.html.HtmlTextFormatter
import java.util.Calendar
import java.util.Locale
import ui.duration.setTextWithIconRes
import uk.co.pelrevan.android.models.Notifiable

class AnnouncementView(partial: NoticeBoardDetailsView,
                       inflater: LayoutInflater,
                       group: ViewGroup?) : BaseScreen(partial, inflater, group), NoticeDetailsView {

    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException,
     * and that includes getRootView and every setter.
     */
    override lateinit var root: View
    private var placeholderView: View? = null
    private var categoryView: TextView? = null
    private var titleView: TextView? = null
    private var dateView: TextView? = null
    private var imageView: ImageView? = null
    private var teacherView: TextView? = null
    private var notifiablesView: TextView? = null
    private var contentView: View? = null
    private var messageView: TextView? = null
    private var toggleView: View? = null
    private var emptyListView: View? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Turns the message HTML into a Spanned for messageView.
     */
    private val linkParser: HtmlFormatter = HtmlTextFormatter()

    override fun getRootView(): View {
        return root
    }

    override fun createView() {
        // With no activity host the method returns before root is assigned, so a later bindItem
        // would fail on root.
        val host = (partial as NoticeBoardDetailsView).getActivityHost() ?: return

        // The inflater is cloned with a context wrapped in AppTheme, so theme attributes in the
        // layout resolve against that theme and not against the host's.
        val contextThemeWrapper = ContextThemeWrapper(host.context, SharedR.style.AppTheme)
        val inflater: LayoutInflater = layoutInflater.cloneInContext(contextThemeWrapper)
        // attachToRoot is false: root is not added to container here.
        root = inflater.inflate(R.layout.announcement_details, container, false)
        // The placeholder, image, teacher, notifiables and empty-list views start hidden, and the
        // bind setters reveal them.
        placeholderView = root.findViewById<View>(R.id.placeholder)?.apply { visibility = View.GONE }
        categoryView = root.findViewById(R.id.category)
        titleView = root.findViewById(R.id.title)
        dateView = root.findViewById(R.id.date)
        imageView = root.findViewById<ImageView>(R.id.image)?.apply {
            visibility = View.GONE
        }
        teacherView = root.findViewById<TextView>(R.id.teacher)?.apply {
            visibility = View.GONE
        }
        notifiablesView = root.findViewById<TextView>(R.id.notifiables)?.apply {
            visibility = View.GONE
        }
        contentView = root.findViewById(R.id.content)
        messageView = root.findViewById(R.id.message)
        toggleView = root.findViewById(SharedR.id.toggle)
        emptyListView = root.findViewById<View>(R.id.empty_list)?.apply {
            visibility = View.GONE
        }
        recyclerView = root.findViewById<RecyclerView>(R.id.recycler)?.apply {
            // Recipients are laid out as a two-column grid.
            layoutManager = GridLayoutManager(host.context, 2)
        }
    }

    override fun bindItem(fragmentState: AnnouncementItem) {
        val event = fragmentState.getEvent()
        // Null items become an empty list, so showRecipients shows the empty-list view.
        val items = fragmentState.getItems() ?: emptyList<Any>()

        // With a null event only the toggle changes, and whatever an earlier bind showed stays on
        // screen.
        event?.let {
            setTitle(it.title)
            showPlaceholder()
            setCategory(it.category, it.categoryColor)
            setEventDate(it.eventOn)
            setTeacherName(it.teacherName)
            setNotifiables(it.notifiables)
            setMessage(it.message)

            // Null entries are dropped first, so a list holding only nulls counts as empty.
            showRecipients(items.filterNotNull())
        }

        setToggleVisible(fragmentState.isPinned())
    }

    override fun showMessage(resultCode: String) {
        val host = (partial as NoticeBoardDetailsView).getActivityHost()
        host?.setTitle(resultCode)
    }

    private fun setTitle(s: String?) {
        titleView?.apply {
            // A null or whitespace-only title falls back to unknown_title; for example "  Trip "
            // shows "Trip" and "   " shows the fallback.
            text = s?.let {
                val trim = s.trim()
                if (trim.isNotEmpty()) trim else root.context.resources.getString(R.string.unknown_title)
            } ?: root.context.resources.getString(R.string.unknown_title)
        }
    }

    private fun setEventDate(eventOn: Long) {
        // Calendar.getInstance uses the default time zone, so the day and month come from eventOn
        // read as local time.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = eventOn
        }
        dateView?.apply {
            // Day and month names always come from Locale.UK, whatever the device locale. The text
            // is built as day name, day number plus the suffix from getOrdinalSuffix, then month
            // name.
            val dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK)
            val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
            val monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.UK)
            setTextWithIconRes(
                    "$dayName $day${DateFormats.formats.getOrdinalSuffix(day)} $monthName",
                    R.drawable.icon_date,
                    root.context.resources.getDimensionPixelSize(R.dimen.icon_size))
        }
    }

    private fun setCategory(category: String?, color: String?) {
        val name = category ?: ""

        // Any exception from parseColor, such as a string it cannot read, falls back to the
        // theme's textColorPrimary.
        val categoryTextColor = try {
            Color.parseColor(color)
        } catch (e: Exception) {
            resolveColor(root.context.theme, root.context, android.R.attr.textColorPrimary)
        }

        categoryView?.apply {
            text = name
            setBackgroundResource(R.drawable.category_background)
            // The resolved colour tints the category background drawable; the text colour is not
            // changed here.
            backgroundTintList = ColorStateList.valueOf(categoryTextColor)
        }
    }

    private fun setTeacherName(teacherName: CharSequence?) {
        // A null or empty name becomes unknown_teacher, and the result is inserted into the
        // teacher_name format string.
        val teacher = teacherName?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                root.context.resources.getString(R.string.unknown_teacher)
            }
        } ?: root.context.resources.getString(R.string.unknown_teacher)

        teacherView?.apply {
            setTextWithIconRes(
                    root.context.getString(R.string.teacher_name, teacher),
                    R.drawable.icon_teacher,
                    root.context.resources.getDimensionPixelSize(R.dimen.icon_size))
            visibility = View.VISIBLE
        }
    }

    private fun setNotifiables(notifiables: List<Notifiable>) {
        // Names are joined with ", ". An empty list gives empty text, yet the view is still made
        // visible.
        val names = notifiables.joinToString(", ") { notifiable ->
            notifiable.name
        }

        notifiablesView?.apply {
            setTextWithIconRes(
                    names,
                    R.drawable.icon_notifiables,
                    root.context.resources.getDimensionPixelSize(R.dimen.icon_size))
            visibility = View.VISIBLE
        }
    }

    private fun setMessage(message: String?) {
        val text = linkParser.toSpanned(message)
        messageView?.apply {
            this.text = text
            // LinkMovementMethod makes the links in the spanned text clickable.
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The image view is shown when there are recipients and the empty-list view when there are
     * none.
     */
    private fun showRecipients(recipients: List<Any>) {
        val showPhotoView = recipients.isNotEmpty()

        imageView?.visibility = if (showPhotoView) View.VISIBLE else View.GONE
        emptyListView?.visibility = if (showPhotoView) View.GONE else View.VISIBLE

        // A new adapter replaces the old one on each non-empty bind. An empty list leaves any
        // earlier adapter attached.
        if (recipients.isNotEmpty()) {
            recyclerView?.apply {
                // The factory is built from the partial and its data access id.
                val factory = AttachmentIdItemFactory(partial, (partial as NoticeBoardDetailsView).getDataAccessId())
                val adapter = FilterableAdapter(root.context, SharedR.layout.item_attachment, recipients).apply {
                    setViewTypeProvider(GroupViewTypeFactory())
                    setItemModels(arrayListOf(factory))
                }
                this.adapter = adapter
            }
        }
    }

    private fun setToggleVisible(visible: Boolean) {
        // Visible only when the item is pinned.
        toggleView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showPlaceholder() {
        // bindItem shows the placeholder whenever an event is present, and nothing in this class
        // hides it again.
        placeholderView?.visibility = View.VISIBLE
    }
}
