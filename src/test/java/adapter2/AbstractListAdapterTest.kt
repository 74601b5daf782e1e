/*
 * Runs in Robolectric, where a real RecyclerView is measured and laid out at a fixed size so that
 * rows exist. Paging data is submitted through the activity's lifecycle, and the test polls until
 * both items arrive. The item factory turns each row's item into a listener that records it in a
 * shared list.
 */
package adapter2

import adapter.ItemAction
import adapter.ItemFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners2.BaseClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Paged lists: the adapter shows each submitted item in its row and a row click reaches the item's listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AbstractListAdapterTest {
    /**
     * Receives each item whose listener ran, in click order.
     */
    private val clicked = ArrayList<Any>()

    /**
     * An inner class so that onClick can add to the test's list.
     */
    private inner class OpenItemListener(private val item: Any) : BaseClickListener(), View.OnClickListener {
        override fun onClick(v: View) {
            clicked.add(item)
        }
    }

    /**
     * Rows use the platform's one-line layout, text1. Two strings are the same item, with the same
     * contents, only when they are equal.
     */
    private class SubjectAdapter : AbstractListAdapter<String>(android.R.layout.simple_list_item_1,
        object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        })

    @Test
    fun showsSubmittedItemsAndDeliversRowClickThroughTheItemListener() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adapter = SubjectAdapter()
        // The factory makes a new listener for whatever item it is given, so the click test sees
        // that row's own item.
        adapter.setItems(listOf(object : ItemFactory {
            override fun create(item: Any): ItemAction = OpenItemListener(item)
        }))
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        FrameLayout(activity).addView(list, ViewGroup.LayoutParams(400, 2000))

        // Paging delivers the items asynchronously. The loop idles the main looper every 10 ms,
        // for 5 s at most, until the count reaches 2.
        adapter.submitData(activity.lifecycle, PagingData.from(listOf("Maths", "English")))
        val until = System.currentTimeMillis() + 5000
        while (adapter.itemCount < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        // Without a layout pass, findViewHolderForAdapterPosition returns null. 2000 px tall is
        // enough for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 2000)

        assertEquals("English", adapter.getItemAt(1))
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("English", row.findViewById<TextView>(android.R.id.text1).text.toString())
        // Clicking the second row should record "English" only.
        row.performClick()
        assertEquals(listOf<Any>("English"), clicked)
    }
}
