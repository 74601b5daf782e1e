/*
 * Shows one item's detail from a single layout: a back button, a hero image, a title, a
 * description and an action button. createView finds and keeps each child view only when the
 * hosting fragment has an activity. showDetails then fills them in a fixed order, and both clicks
 * call back into that same fragment. Every setter goes through nullable fields, so calls made
 * before createView, or after it ran without an activity, change nothing.
 */
package app.base

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import contract.DetailContract
import fragmentargs.UpdateOverlayFragment
import app.navigation4.AppIconRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import ui.animation.AnchorTracker
import ui.animation.AnchorTrackerImpl
import app.ui.messages.GlideImageLoader
import app.ui.messages.ImageDisplayer

class DetailView(
    partial: UpdateOverlayFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), DetailContract {

    private var backButton: ImageButton? = null
    private var heroImage: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var actionButton: Button? = null

    /**
     * Set only inside createView's activity check. Reading it before then, as getRootView,
     * showError or an image load with a real uri do, throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    private val presenter: AnchorTracker = AnchorTrackerImpl()

    override fun createView() {
        if ((getPartial() as UpdateOverlayFragment).getActivityHost() != null) {
            root = layoutInflater.inflate(
                LayoutIds.detail_partial, container, false
            )

            backButton = root.findViewById(
                IdRes.detail_back_button
            )

            heroImage = root.findViewById(
                IdRes.detail_image
            )

            titleView = root.findViewById(
                IdRes.detail_title
            )

            descriptionView = root.findViewById(
                IdRes.detail_description
            )

            actionButton = root.findViewById(
                IdRes.detail_action_button
            )
            setupBindings()
        }
    }

    private fun setupBindings() {
    }

    /**
     * Sets the label and the click listener on every call. When the button was never found, both
     * calls do nothing.
     */
    protected fun bindActionButton() {
        val button = actionButton
        button?.setText(StringIds.detail_action)
        button?.setOnClickListener(::onActionClicked)
    }

    private fun onActionClicked(view: View) {
        (getPartial() as UpdateOverlayFragment).performAction()
    }

    private fun onBackClicked(view: View) {
        (getPartial() as UpdateOverlayFragment).getActivityHost()?.finish()
    }

    /**
     * Hiding uses GONE, so the button gives up its space. Any listener set by an earlier visible
     * call stays attached.
     */
    protected fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            backButton?.visibility = View.VISIBLE
            backButton?.setOnClickListener(::onBackClicked)
        } else {
            backButton?.visibility = View.GONE
        }
    }

    /**
     * There are three cases. A null uri leaves the placeholder visible. Uri.EMPTY hides the view
     * with INVISIBLE, which keeps its space. Any other uri shows the placeholder while the image
     * loads from the uri's string form.
     */
    protected fun loadHeroImage(uri: Uri?) {
        val view = heroImage ?: return
        view.setImageResource(AppIconRes.image_placeholder)
        if (uri != null) {
            if(uri == Uri.EMPTY) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
                val displayer: ImageDisplayer = GlideImageLoader(root.context)
                displayer.displayImage(uri.toString(), AppIconRes.image_placeholder, view)
            }
        } else {
            view.visibility = View.VISIBLE
        }
    }

    protected fun setTitle(title: String) {
        // An empty title collapses the view with GONE and keeps its old text. setDescription
        // follows the same rule.
        if (title.isNotEmpty()) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        } else {
            titleView?.visibility = View.GONE
        }
    }

    protected fun setDescription(description: String) {
        if (description.isNotEmpty()) {
            descriptionView?.visibility = View.VISIBLE
            descriptionView?.text = description
        } else {
            descriptionView?.visibility = View.GONE
        }
    }

    /**
     * Every part is set on each call, so an empty title or description hides a view that an
     * earlier call showed.
     */
    override fun showDetails(title: String, description: String, uri: Uri?, showBackButton: Boolean) {
        setBackButtonVisible(showBackButton)
        loadHeroImage(uri)
        setTitle(title)
        setDescription(description)
        bindActionButton()
    }

}
