/*
 * Runs a paged tutorial in an alert dialog: a ViewPager shows the items, a Paginator marks the
 * current page and an action button advances or finishes. Every page change goes through showPage,
 * which updates the indicator and button label, stops the frame animation of the page left and
 * starts the one on the page shown. currentPosition remembers the last page shown, with -1 meaning
 * none yet. The first window focus triggers showPage for the current page, and saved state keeps
 * only the pager position.
 */
package app.dialogs2

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter2.TutorialPagerAdapter
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import uk.co.pelrevan.android.ui.widgets.Paginator
import app.resources2.AttrIds
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import drawable.PlayableDrawable
import uk.co.pelrevan.android.models.TutorialItem

class TutorialDialog : AlertDialog {
    private val pager:ViewPager
    private val pageIndicator:Paginator
    private val actionButton:TextView

    /**
     * A fixed action label; when it is null, showPage switches between the next and done strings
     * instead.
     */
    private val finishLabel:String?
    private var hasFocused:Boolean = false

    private var currentPosition:Int = -1

    constructor(context:Context, themeId:Int, items:List<TutorialItem>, skipText:String?, skipListener:View.OnClickListener?, finishText:String?, finishListener:View.OnClickListener?)
            : super(context,themeResolver.resolveThemeId(context,themeId)) {

        val container = LayoutInflater.from(getContext()).inflate(LayoutIds.tutorialDialog, null)
        setView(container, 0,0,0,0)

        pager = container.findViewById(IdRes.tutorialPager) as ViewPager
        pageIndicator = container.findViewById(IdRes.tutorialPaginator) as Paginator
        val skipButton = container.findViewById(IdRes.tutorialSkip) as TextView
        // The skip button is shown only when both a text and a listener are given; if either is
        // null, the button is removed from the layout.
        if (skipText == null || skipListener == null) {
            skipButton.setVisibility(View.GONE)
        }
        else {
            skipButton.setVisibility(View.VISIBLE)
            skipButton.setText(skipText)
            skipButton.setOnClickListener(skipListener)
        }

        actionButton = container.findViewById(IdRes.actionButton) as TextView
        this.finishLabel = finishText
        if (finishText != null) {
            actionButton.setText(finishText)
        }

        // A given finishListener replaces the default stepping entirely, so it runs on every page.
        // The default dismisses on the last page and otherwise moves one page on: with 3 items, a
        // click on page 0 goes to page 1, and a click on page 2 dismisses.
        if (finishListener != null) {
            actionButton.setOnClickListener(finishListener)
        }
        else {
            actionButton.setOnClickListener {_->
                if (pageIndicator.selectedPos == pageIndicator.count - 1) {
                    dismiss()
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1)
                }
            }
        }

        pager.setAdapter(TutorialPagerAdapter(context, items))
        pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageSelected(position:Int) = this@TutorialDialog.showPage(position)
            override fun onPageScrolled(position:Int,positionOffset:Float,positionOffsetPixels:Int){}
            override fun onPageScrollStateChanged(state:Int){}
        })

        // The indicator starts on page 0; the first page's label and animation are set later by
        // showPage from onWindowFocusChanged.
        pageIndicator.count = items.size
        pageIndicator.selectedPos = 0
    }

    private fun showPage(position:Int) {
        pageIndicator.selectedPos = position
        pageIndicator.invalidate()

        if (finishLabel != null) {
            actionButton.setText(finishLabel)
        }
        else {
            // For example, with 4 items, positions 0 to 2 show tutorialNext and position 3 shows
            // tutorialDone.
            actionButton.setText(
                    if (position == pageIndicator.count - 1)
                        StringIds.tutorialDone
                    else
                        StringIds.tutorialNext)
        }

        // Stop the animation of the page being left
        if (currentPosition != -1) {
            // The as? cast and the null check skip the stop when the adapter is not a
            // TutorialPagerAdapter or gives no view for that position. Any page that is found is
            // expected to hold an ImageView under tutorialFrames.
            val currentPage = (pager.getAdapter() as? TutorialPagerAdapter)?.getViewAt(currentPosition)
            if (currentPage!=null)
            {
                val currentFramesPlayer = currentPage.findViewById(IdRes.tutorialFrames) as ImageView
                val currentAniDrawable = currentFramesPlayer.getDrawable()
                // Only these two drawable types are handled; any other drawable is left as is.
                if (currentAniDrawable is AnimationDrawable)
                {
                    currentAniDrawable.stop()
                }
                else if (currentAniDrawable is PlayableDrawable)
                {
                    currentAniDrawable.stopAnimation()
                }
            }
        }

        val newPage = (pager.getAdapter() as? TutorialPagerAdapter)?.getViewAt(position)
        if (newPage != null) {
            val newFramesPlayer = newPage.findViewById(IdRes.tutorialFrames) as ImageView
            val newAniDrawable = newFramesPlayer.getDrawable()
            if (newAniDrawable is AnimationDrawable)
            {
                newAniDrawable.start()
            }
            else if (newAniDrawable is PlayableDrawable)
            {
                newAniDrawable.startAnimation()
            }
        }
        // This is recorded after the start, so the next call stops this page.
        currentPosition = position
    }

    override fun onRestoreInstanceState(savedInstanceState:Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the key written by onSaveInstanceState, or 0 if it is absent. The indicator is set
        // directly as well as the pager.
        val position = savedInstanceState.getInt("position")
        pager.setCurrentItem(position)
        pageIndicator.selectedPos = position
    }

    override fun onSaveInstanceState():Bundle {
        val state = super.onSaveInstanceState()
        state.putInt("position", pager.getCurrentItem())
        return state
    }

    override fun onWindowFocusChanged(hasFocus:Boolean) {
        // Only the first focus gain calls showPage, falling back to page 0 while no page has been
        // shown; later focus changes do not restart animations.
        if (hasFocus && !hasFocused) {
            showPage(if (currentPosition == -1) 0 else currentPosition)
            hasFocused = true
        }
    }

    internal class ThemeResolver {

        /**
         * Resolves dialogTheme from the context theme only when Resources.ID_NULL is passed; any
         * other id passes through unchanged.
         */
        fun resolveThemeId(context: Context, themeId: Int): Int {

            var attrThemeId = themeId
            if (attrThemeId == Resources.ID_NULL) {
                val outValue = TypedValue()
                context.getTheme().resolveAttribute(AttrIds.dialogTheme, outValue, true)
                attrThemeId = outValue.resourceId
            }

            return attrThemeId
        }
    }

    companion object {
        private val themeResolver = ThemeResolver()
    }
}
