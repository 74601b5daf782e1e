/*
 * Drives TutorialDialog page by page inside a Robolectric activity. The dialog is built with two
 * items that share the same two frames. It is shown and given window focus, and then its action
 * button is clicked twice. The main looper is idled between steps so that posted page changes and
 * label updates land before the assertions.
 */
package app.dialogs2

import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.viewpager.widget.ViewPager
import app.navigation4.IdRes
import app.navigation4.StringIds
import drawable.PlayableDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import uk.co.pelrevan.android.models.TutorialFrame
import uk.co.pelrevan.android.models.TutorialItem

/** Tutorial: pages show their text and frames; the action button says next, then done, and closes on the last page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TutorialDialogTest {

    @Test
    fun actionButtonPagesThroughAndClosesOnTheLastPage() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The AppCompat theme wrapper lets the dialog's views inflate with the AppCompat
        // attributes they use.
        val context = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val frames = listOf(TutorialFrame(android.R.drawable.ic_menu_add, 3000L), TutorialFrame(android.R.drawable.ic_menu_delete, 3000L))
        val items = listOf(TutorialItem(android.R.string.ok, android.R.string.cancel, frames),
            TutorialItem(android.R.string.yes, android.R.string.no, frames))
        val dialog = TutorialDialog(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert, items,
            null, null, null, null)
        dialog.show()
        // The focus callback is called directly, the way a real window would call it on gaining
        // focus, before any views are inspected.
        dialog.onWindowFocusChanged(true)
        ShadowLooper.idleMainLooper()

        val pager = dialog.findViewById<ViewPager>(IdRes.tutorialPager)!!
        val action = dialog.findViewById<TextView>(IdRes.actionButton)!!
        // getViewAt(0) reads the first page's view straight from the pager's adapter.
        val firstPage = (pager.adapter as adapter2.TutorialPagerAdapter).getViewAt(0)!!
        assertEquals(context.getString(android.R.string.ok), firstPage.findViewById<TextView>(IdRes.tutorialTitle).text.toString())
        // A PlayableDrawable, rather than a plain drawable, shows that the item's frame list was
        // turned into something playable.
        assertTrue(firstPage.findViewById<ImageView>(IdRes.tutorialImage).drawable is PlayableDrawable)
        assertEquals(context.getString(StringIds.tutorialNext), action.text.toString())

        // On the first page the click advances the pager. Idling the looper lets the page switch
        // and the relabelled button take effect.
        action.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        assertEquals(context.getString(StringIds.tutorialDone), action.text.toString())

        // No idle is needed after this click, because on the last page the dialog is already
        // dismissed when the click returns.
        action.performClick()
        assertFalse(dialog.isShowing)
    }
}
