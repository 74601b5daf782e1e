/*
 * Builds a bare row from a title TextView and a star ImageButton that carry the ids the holder
 * looks up. It then creates a holder from ItemViewHolderFactory with two item factories, binds a
 * favourite and a non-favourite class, and checks the text shown and where clicks land. Each
 * factory wraps the bound item in a Listener that appends it to that factory's own list: opened
 * for the row, starred for the star. The lists therefore show which listener each click reached
 * and with which item.
 */
package app.ui.viewholders

import adapter.ItemAction
import adapter.ItemFactory
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.myclasses.parcel.FavouriteMyClassItem
import app.ui.listeners2.BaseClickListener
import classgroups.ClassGroupsMenuIds
import classgroups.ClassGroupsStrings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import uk.co.pelrevan.android.db.entities.ClassGroup

/** My classes rows: a class shows its name and favourite state; the row and its star reach their own listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ItemViewHolderFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<Any>()
    private val starred = ArrayList<Any>()

    /**
     * Returned as an ItemAction by the factories, it records the item it was created for, not the
     * view that was clicked.
     */
    private class Listener(private val item: Any, private val into: MutableList<Any>) : BaseClickListener(), View.OnClickListener {
        override fun onClick(v: View) {
            into.add(item)
        }
    }

    private fun factoryInto(into: MutableList<Any>) = object : ItemFactory {
        override fun create(item: Any): ItemAction = Listener(item, into)
    }

    @Test
    fun rowShowsTheClassAndSendsRowAndStarClicksToTheirFactories() {
        val row = LinearLayout(context)
        // The views get the ids the holder finds its title and star by, so a row built in code can
        // be bound without inflating a layout.
        val title = TextView(context).apply { id = ClassGroupsMenuIds.titleId }
        val star = ImageButton(context).apply { id = ClassGroupsMenuIds.favouriteButtonId }
        row.addView(title)
        row.addView(star)
        // Row clicks go through the first factory and star clicks through the second; the opened
        // and starred lists tell them apart.
        val holder = ItemViewHolderFactory().create(row, 0, null, factoryInto(opened), factoryInto(starred))

        val item = FavouriteMyClassItem(ClassGroup().apply { name = "7B Maths" }, isFavourite = true)
        holder.bind(item, 0, null)

        assertEquals("7B Maths", title.text.toString())
        assertEquals(context.getString(ClassGroupsStrings.favouriteDescription), star.contentDescription)
        row.performClick()
        star.performClick()
        // Each list holds the item exactly once, so each click reached one listener only.
        assertEquals(listOf<Any>(item), opened)
        assertEquals(listOf<Any>(item), starred)

        // Rebinding the same holder to a class created without isFavourite must switch the star's
        // description to the not-favourite text.
        holder.bind(FavouriteMyClassItem(ClassGroup().apply { name = "8C" }), 1, null)
        assertEquals(context.getString(ClassGroupsStrings.notFavouriteDescription), star.contentDescription)
    }
}
