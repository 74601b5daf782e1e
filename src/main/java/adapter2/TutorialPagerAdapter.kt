/*
 * Supplies the pages of a ViewPager-based tutorial, one per TutorialItem, each showing an animated
 * image, a title and a description. instantiateItem inflates a page or reuses one returned by
 * destroyItem, then fills it from the item at that position. A SparseArray maps each live position
 * to its page so getViewAt can reach it, and destroyItem removes that entry and returns the view
 * to the reuse pool.
 */
package adapter2

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import drawable.PlayableDrawable
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import uk.co.pelrevan.android.models.TutorialItem

class TutorialPagerAdapter(private val context: Context, private val models: List<TutorialItem>) : PagerAdapter() {

    /**
     * Pool of pages removed by destroyItem, waiting to be reused.
     */
    private val views = ArrayList<View>()
    /**
     * Live pages by position; getViewAt returns null for a position that is not currently
     * instantiated.
     */
    private val viewMap = SparseArray<View>()

    fun getViewAt(position: Int): View? = viewMap[position]

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        // The view is pooled before it leaves the container, so the next instantiateItem can take
        // it.
        views.add(view)
        viewMap.remove(position)
        container.removeView(view)
    }

    override fun getCount(): Int {
        return models.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewHolder: ViewHolder
        val view: View
        // Reuse a recycled page view when one is available
        if (views.isEmpty()) {
            view = LayoutInflater.from(context).inflate(LayoutIds.tutorialPage, container, false)
            viewHolder = ViewHolder()
            // The lookups are stored in the tag, so a reused page needs no new searches.
            viewHolder.image = view.findViewById(IdRes.tutorialImage)
            viewHolder.container = view.findViewById(IdRes.tutorialImageContainer)
            viewHolder.title = view.findViewById(IdRes.tutorialTitle)
            viewHolder.description = view.findViewById(IdRes.tutorialDescription)
            view.tag = viewHolder
        } else {
            // Takes the oldest pooled page.
            view = views[0]
            views.removeAt(0)
            viewHolder = view.tag as ViewHolder
        }
        // A new drawable is built on every instantiation from the item's image resources, sized by
        // the frame dimensions.
        val drawable = PlayableDrawable(context, models[position].imageRes.toTypedArray(), 5,
                context.resources.getDimensionPixelSize(DimenRes.tutorialFrameWidth),
                context.resources.getDimensionPixelSize(DimenRes.tutorialFrameHeight))
        viewHolder.image?.visibility = View.VISIBLE
        viewHolder.image?.setImageDrawable(drawable)
        val params = viewHolder.container?.layoutParams
        if (params != null) {
            // The container height is set from a dimension resource each time a page is filled.
            params.height = container.context.resources.getDimensionPixelSize(DimenRes.tutorialImageContainerHeight)
        }
        viewHolder.container?.layoutParams = params
        viewHolder.title?.setText(models[position].titleRes)
        viewHolder.description?.setText(models[position].descRes)
        container.addView(view, 0)
        viewMap.put(position, view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page view is itself the key object, so identity is the correct test.
        return view === `object`
    }

    private class ViewHolder {
        var image: ImageView? = null
        var container: ViewGroup? = null
        var title: TextView? = null
        var description: TextView? = null
    }
}
