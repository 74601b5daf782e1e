/*
 * Builds a tutorial dialog's views in code and steps through its pages and each page's image
 * frames. onCreate lays out the page and the buttons, then calls showPage(0). showPage sets page,
 * resets frame and calls showFrame, which draws the frame and, if the page has several, posts
 * nextFrame after that frame's delay. nextFrame advances frame and calls showFrame again, looping
 * until a page change or onStop removes it.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.pelrevan.android.models.TutorialItem

/**
 * A dialog that walks through tutorial pages, in the given theme: each page shows its title, its
 * text and its frames one after another (each frame for its delay, then the next, round again); a
 * tap on the page moves to the next page. Under the pages stand up to two buttons, each shown only
 * when it has a text, and each running its own click listener.
 */
class TutorialAlertDialog(
    context: Context,
    themeResId: Int,
    private val tutorialItems: List<TutorialItem>,
    private val topButtonText: String? = null,
    private val onTopButtonClick: View.OnClickListener? = null,
    private val bottomButtonText: String? = null,
    private val onBottomButtonClick: View.OnClickListener? = null
) : Dialog(context, themeResId) {

    /**
     * Main-looper handler, so frame changes touch views on the UI thread; showFrame removes
     * nextFrame before posting, so at most one advance is pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var page = 0
    private var frame = 0

    private lateinit var imageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var textView: TextView

    private val nextFrame = object : Runnable {
        override fun run() {
            // Reads the current page at run time; an out-of-range page or an empty frame list ends
            // the loop rather than taking a modulus of zero.
            val frames = tutorialItems.getOrNull(page)?.imageRes ?: return
            if (frames.isEmpty()) return
            frame = (frame + 1) % frames.size
            showFrame()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp in pixels: at density 2.0 this is 32 px on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        imageView = ImageView(context)
        titleView = TextView(context).apply { gravity = Gravity.CENTER }
        textView = TextView(context).apply { gravity = Gravity.CENTER }
        val pageView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(imageView)
            addView(titleView)
            addView(textView)
            // Wraps after the last page: with 3 pages, page 2 goes to (2 + 1) % 3 = 0;
            // coerceAtLeast(1) avoids a zero modulus on an empty list, where showPage then does
            // nothing.
            setOnClickListener { showPage((page + 1) % tutorialItems.size.coerceAtLeast(1)) }
        }
        root.addView(pageView)
        addButton(root, topButtonText, onTopButtonClick)
        addButton(root, bottomButtonText, onBottomButtonClick)
        setContentView(root)
        showPage(0)
    }

    private fun addButton(root: LinearLayout, text: String?, listener: View.OnClickListener?) {
        // A null text means no button at all.
        if (text == null) return
        root.addView(Button(context).apply {
            this.text = text
            setOnClickListener(listener)
        })
    }

    private fun showPage(index: Int) {
        val item = tutorialItems.getOrNull(index) ?: return
        page = index
        // A new page always starts at its first frame.
        frame = 0
        titleView.setText(item.titleRes)
        textView.setText(item.descRes)
        showFrame()
    }

    private fun showFrame() {
        // A page change or repeat call cancels the old timer first, so two loops never run.
        handler.removeCallbacks(nextFrame)
        val frames = tutorialItems.getOrNull(page)?.imageRes ?: return
        val current = frames.getOrNull(frame) ?: return
        imageView.setImageResource(current.imageRes)
        if (frames.size > 1) {
            handler.postDelayed(nextFrame, current.delay)
        }
    }

    override fun onStop() {
        // Stops the frame loop once the dialog stops.
        handler.removeCallbacks(nextFrame)
        super.onStop()
    }
}
