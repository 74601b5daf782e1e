package app.navigation4

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.config.TabIds
import app.constants.ErrorCodes
import app.constants.ViewIds
import app.res.ids.AttendanceLayouts
import app.texts
import app.ui.attendance.SingleFactoryViewHolder
import app.points.FooterViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.viewholders2.FactoryItemViewHolder
import ui.viewholders2.HeaderItemViewHolder
import uk.co.pelrevan.android.R

/**
 * The layouts that their code inflates hold the views it looks up, by the holders' ids and of the
 * types it casts them to (the holders' own lookups where they make them on construction).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the resource table only; no start-up
class HolderLayoutsTest {

    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)

    private inline fun <reified T : View> View.has(id: Int) = assertTrue("$id", findViewById<View>(id) is T)

    @Test
    fun eachLayoutHoldsTheViewsItsCodeLooksUp() {
        // bottom sheets: the default and the to-do option rows, the header row
        FactoryItemViewHolder(inflate(LayoutIds.defaultItem), null)
        FactoryItemViewHolder(inflate(LayoutIds.todoSheetItem), null)
        HeaderItemViewHolder(inflate(LayoutIds.bottomSheetSecondaryItem))

        // a submission's attachment, its name and subtitle
        inflate(TabIds.attachmentItem).apply { has<TextView>(IdRes.attachmentTitle); has<TextView>(IdRes.attachmentSubtitle) }
        // a notice's attachment tile
        inflate(shared.R.layout.item_attachment).apply {
            has<ImageView>(IdRes.preview_image); has<TextView>(IdRes.preview_name); has<TextView>(IdRes.preview_size)
        }
        // the sign-in's school name, below the root that its <fragment> tag renames
        val label = inflate(ids.LayoutIds.sm_fragment_school_label)
        assertTrue(label.findViewById<View>(app.ids2.ViewIds.school_label).let { it is TextView && it !== label })

        // a recycler fragment: the empty text's parent is shown and hidden apart from the list
        inflate(LayoutIds.recyclerFragment).apply {
            has<RecyclerView>(IdRes.recycler)
            has<View>(IdRes.progressContainer)
            has<View>(IdRes.contentContainer)
            has<TextView>(IdRes.emptyText)
            assertNull((findViewById<View>(IdRes.emptyText).parent as View).findViewById<View>(IdRes.recycler))
        }
        inflate(LayoutIds.simpleAppFragment).has<TextView>(IdRes.simpleAppText)

        // a student's points row clones the constraints of its points-shown layout
        val shown = ConstraintSet().apply { clone(context, ErrorCodes.pointsShownLayout) }.knownIds.toSet()
        assertEquals(
            setOf(ViewIds.avatar, ViewIds.forename, ViewIds.surname, ViewIds.positivePoints, ViewIds.negativePoints),
            shown
        )

        // the home widget's rows take their subtitle by IdRes.subtitle
        inflate(LayoutIds.home_widget_todo_item).has<TextView>(IdRes.subtitle)
        inflate(LayoutIds.home_widget_assignment_item).has<TextView>(IdRes.subtitle)

        // the studentItem id (a kudos participant, an attendance register's student) is not the managed
        // student's calendar sync screen, which keeps its own layout
        val row = inflate(AttendanceLayouts.studentItem)
        SingleFactoryViewHolder(row, null)
        FooterViewHolder(row)
        assertFalse(texts(row).contains(context.getString(R.string.child_calendar_sync)))
        inflate(inviteres.LayoutRes.student_item).apply {
            has<TextView>(inviteres.IdRes.dismiss_button); has<TextView>(inviteres.IdRes.recovery_pin_text)
            assertNotNull(findViewById<View>(coreres.CommonIds.swipe_refresh_layout))
        }
    }
}
