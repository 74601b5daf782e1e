/*
 * Shows a FilterableAdapter in a RecyclerView of fixed size, using a view-type provider that
 * returns no holder, so the adapter's default row binds each string into text1. The first test
 * gives the adapter an item factory and checks the row texts and the click. The second test gives
 * no factory, checks that a click records nothing, then runs the adapter's filter and polls the
 * main looper until the count changes.
 */
package adapter2

import adapter.ItemAction
import adapter.ItemFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners2.BaseClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Lists: the adapter binds each item into its row and a row click reaches the item's listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FilterableAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Items whose listener ran, in click order; both tests read it.
     */
    private val clicked = ArrayList<Any>()

    /** A screen listener as the factories make them: bound to one item, handed out as its action. */
    private inner class OpenItemListener(private val item: Any) : BaseClickListener(), View.OnClickListener {
        override fun onClick(v: View) {
            clicked.add(item)
        }
    }

    /** One row type whose provider makes no holder of its own, so the adapter's body row is used. */
    private val oneRowType = object : app.adapters.viewtypes.BaseViewTypeFactory() {
        // Returning null leaves the holder to the adapter, whatever the view type.
        override fun create(itemView: View, viewType: Int, holderFactory: ui.viewholders2.ItemViewHolder.Factory?,
                            vararg factory: ItemFactory?): ui.viewholders2.ItemViewHolder? = null
        // Parcel methods of the base type; these are left empty because nothing here parcels the
        // provider.
        override fun describeContents() = 0
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {}
    }

    /**
     * The provider must be set before the adapter is attached. The measure and layout at 400 by
     * 2000 create holders for every row, which rowText and the click steps need.
     */
    private fun show(adapter: FilterableAdapter): RecyclerView {
        adapter.setViewTypeProvider(oneRowType)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        FrameLayout(context).addView(list, ViewGroup.LayoutParams(400, 2000))
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 2000)
        return list
    }

    /**
     * Throws a NullPointerException if the position has no laid-out holder.
     */
    private fun rowText(list: RecyclerView, position: Int): String =
        (list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<TextView>(android.R.id.text1)).text.toString()

    @Test
    fun bindsItemsAndDeliversRowClickThroughTheItemListener() {
        val adapter = FilterableAdapter(context, android.R.layout.simple_list_item_1, listOf("Maths", "English"))
        // A single factory, so every row's click goes to a listener bound to that row's item.
        adapter.setItemModels(listOf(object : ItemFactory {
            override fun create(item: Any): ItemAction = OpenItemListener(item)
        }))
        val list = show(adapter)

        assertEquals("Maths", rowText(list, 0))
        assertEquals("English", rowText(list, 1))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The plain choice mode keeps no row chosen.
        assertFalse(row.isActivated)
        row.performClick()
        assertEquals(listOf<Any>("English"), clicked)
    }

    @Test
    fun rowWithoutListenerIgnoresClickAndFilterMatchesAnyWord() {
        val adapter = FilterableAdapter(context, android.R.layout.simple_list_item_1,
            listOf("Year 7 Maths", "English", "Further maths"))
        val list = show(adapter)
        // With no item factory set, a click on the first row records nothing.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(emptyList<Any>(), clicked)

        // The query is uppercase, and two of the three items contain "maths" in mixed case. The
        // asserts expect the count to go from 3 to 2, with list order kept.
        adapter.filter.filter("MATH")
        // The filter works on its own thread and publishes on the main looper.
        val until = System.currentTimeMillis() + 5000
        // The loop ends as soon as the count leaves 3, or after 5 s.
        while (adapter.itemCount == 3 && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        assertEquals(2, adapter.itemCount)
        // The second kept item is "Further maths", so "English" was the item removed.
        assertEquals("Further maths", adapter.getItem(1))
    }
}
