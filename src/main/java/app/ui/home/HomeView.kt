/*
 * Renders the home screen. setupViews inflates the home layout under a themed context, caches its
 * child views, colors the card and wires the two buttons; showSheet then pushes a HomeState into
 * them. The header part of the state fills the avatar, title, subtitle and button visibility, and
 * the body part fills a section title, an optional message and two grid lists. Each non-empty list
 * gets a new FilterableAdapter on every call, built from items passed through the shared
 * ItemMapper with a single item factory. setupViews must have assigned root before showSheet runs.
 */
package app.ui.home

import adapter.ItemFactory
import adapter2.FilterableAdapter
import android.Manifest
import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.format.UserNameFormatter
import app.home.model.HomeState
import app.navigation4.DimenRes
import app.navigation4.PluralIds
import app.presenter.ViewWithPresenter
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.messages.GlideImageLoader
import app.click.PremiumDetailsClickListener as ActionClickListener
import app.click.ChildSelectorClickListener as SecondaryClickListener
import cyronex.DetentionViewFactory
import android.AppEnvironment
import homescreen.R
import presentation.mapping.ClassPresenterFactory as PrimaryItem
import presentation.mapping.EventPresenterFactory as SecondaryItem
import mapping.ItemMapper
import theming.ThemeProvider

class HomeView(
    private val presenterHost: ViewWithPresenter,
    inflater: LayoutInflater,
    group: ViewGroup?
): BaseScreen(presenterHost,inflater,group), app.home.HomeView {

    /**
     * The view references start null and are filled by setupViews. The setters reach them through
     * safe calls, so while they are null those setters skip their work.
     */
    private var recyclerView: RecyclerView? = null
    private var secondRecyclerView: RecyclerView? = null
    private var titleView: TextView? = null

    private var subtitleView: TextView? = null

    private var sectionTitleView: TextView? = null

    private var messageView: TextView? = null

    /**
     * root is assigned only inside setupViews, and only when schoolHost is non-null. Reading it
     * before that throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    private var imageView: ImageView? = null
    private var cardView: CardView? = null
    private var actionButton: Button? = null
    private var secondaryButton: Button? = null

    private val mapper = ItemMapper()

    /**
     * A null resource hides the message view and leaves its previous text in place. A non-null
     * resource is resolved through root's context and shown.
     */
    private fun setMessage(messageRes: Int?) {

        messageRes?.let {
            messageView?.setText(root.context.getString(it))
        }

        messageView?.visibility = if (messageRes != null) View.VISIBLE else View.GONE

    }

    private fun setSectionTitle(titleRes: Int) {

        sectionTitleView?.setText(root.context.getString(titleRes))

    }

    private fun setSubtitle(subtitle: String) {

        subtitleView?.text = subtitle

    }

    private fun setTitle(titleRes: Int) {

        titleView?.setText(root.context.getString(titleRes))

    }

    /**
     * The initials placeholder is set at once, so the avatar is not blank while the loader fetches
     * the uri. The same drawable is also handed to the loader.
     */
    private fun loadImage(uri: Uri?, initials: String) {

        imageView?.let {

            val drawable = createPlaceholderDrawable(initials)
            it.setImageDrawable(drawable)

            val imageLoader = GlideImageLoader(root.context)

            imageLoader.displayImage(

                uri = uri.toString(),

                drawable = drawable,

                imageView = it,

                applyOptions = true,

                listener = null

            )

        }

    }

    /**
     * Any missing link returns early and keeps the card's current color: no schoolHost, a context
     * that is not an Activity, or an application that is not an AppEnvironment. This runs in
     * setupViews and again on every showSheet.
     */
    private fun applyCardColor() {

        val host = partial.schoolHost
        val context = host?.context ?: return
        val activity = context as? Activity ?: return

        val application = activity.applicationContext as? AppEnvironment ?: return

        val theme = ThemeProvider.from(application)
        val color = theme.backgroundColor(activity)

        cardView?.setCardBackgroundColor(color)

    }

    private fun setActionVisible(visible: Boolean) {

        actionButton?.visibility =
            if (visible) View.VISIBLE else View.GONE

    }

    private fun setSecondaryVisible(visible: Boolean) {

        secondaryButton?.visibility =
            if (visible) View.VISIBLE else View.GONE

    }

    // Asks for the permission to post notifications.
    override fun showEmptyState() {

        val presenter = partial
        presenter.launchPermissionRequest(arrayOf(Manifest.permission.POST_NOTIFICATIONS))

    }

    /**
     * An empty list hides the grid but keeps whatever adapter it already had. A non-empty list
     * replaces the adapter with a new one whose only item factory is built from presenterHost.
     */
    private fun showPrimaryItems(list: List<Any>) {

        if (list.isNotEmpty()) {

            val recyclerItems = mapper.map(list)
            val adapter = FilterableAdapter(root.context, R.layout.primary_item, recyclerItems)
            adapter.setViewTypeProvider(DetentionViewFactory())

            val primaryItems = ArrayList<ItemFactory>()
            primaryItems.add(PrimaryItem(presenterHost))


            adapter.setItemModels(primaryItems)
            recyclerView?.adapter = adapter
        }

        recyclerView?.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE

    }

    /**
     * Mirrors showPrimaryItems for the second grid, using the secondary item layout and factory.
     * The local list named primaryItems holds the secondary factory.
     */
    private fun showSecondaryItems(list: List<Any>) {

        if (list.isNotEmpty()) {

            val recyclerItems = mapper.map(list)
            val adapter = FilterableAdapter(root.context, R.layout.secondary_item, recyclerItems)
            adapter.setViewTypeProvider(DetentionViewFactory())
            val primaryItems = ArrayList<ItemFactory>()
            primaryItems.add(SecondaryItem(presenterHost))


            adapter.setItemModels(primaryItems)
            secondRecyclerView?.adapter = adapter

        }

        secondRecyclerView?.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE

    }

    /**
     * The avatar color index is fixed at 0, so every placeholder shares one background whatever
     * the initials. Width and height both come from avatarSize, so the shape is drawn in square
     * bounds.
     */
    private fun createPlaceholderDrawable(initials: String): Drawable {

        val formatter = UserNameFormatter()

        return LabelDrawable(
            text = initials,
            textSize = root.context.resources.getDimensionPixelSize(DimenRes.avatarTextSize),
            drawableShape = OvalShapeProvider(),
            backgroundColor = formatter.getAvatarColor(0),
            width = root.context.resources.getDimensionPixelSize(DimenRes.avatarSize),
            height = root.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        )

    }

    /**
     * Does nothing when schoolHost is null, which leaves root and every view reference unassigned.
     */
    fun setupViews() {

        partial.schoolHost?.let {context ->

            val themeId = PluralIds.homeTheme

            val themedContext = ContextThemeWrapper(context.context, themeId)

            // Cloning the inflater onto the themed context makes the home layout inflate with that
            // theme. attachToRoot is false, so root is not added to container here.
            val inflater = layoutInflater.cloneInContext(themedContext)
            root = inflater.inflate(R.layout.home, container, false)

            cardView = root.findViewById(R.id.card)
            actionButton = root.findViewById(R.id.action_button)
            imageView = root.findViewById(R.id.image)
            secondaryButton = root.findViewById(R.id.secondary_button)
            titleView = root.findViewById(R.id.title)
            subtitleView = root.findViewById(R.id.subtitle)
            sectionTitleView = root.findViewById(R.id.section_title)
            recyclerView = root.findViewById(R.id.primary_list)
            // The column counts for both grids come from integer resources, so they can differ by
            // device configuration.
            recyclerView?.layoutManager = GridLayoutManager(root.context, root.resources.getInteger(R.integer.primary_span_count))
            messageView = root.findViewById(R.id.message)
            secondRecyclerView = root.findViewById(R.id.secondary_list)
            secondRecyclerView?.layoutManager = GridLayoutManager(root.context, root.resources.getInteger(R.integer.secondary_span_count))


            applyCardColor()
            bindClickListeners()

        }

    }

    /**
     * State is forwarded to the host only when both the host and the bundle are non-null. Inside,
     * it is the host and bundle is the incoming bundle.
     */
    override fun restoreState(bundle: Bundle?) {

        partial.schoolHost?.let {
            bundle?.let {bundle ->
                it.restoreState(bundle)
            }
        }


    }

    /**
     * Both listeners receive presenterHost. Whether each button is shown is decided later by
     * showSheet.
     */
    private fun bindClickListeners() {
        actionButton?.setOnClickListener(
            ActionClickListener(presenterHost)
        )

        secondaryButton?.setOnClickListener(
            SecondaryClickListener(presenterHost)
        )
    }


    /**
     * Requires setupViews to have run with a host, because the body lists read root.context
     * whenever they are non-empty.
     */
    override fun showSheet(homeFragmentState: HomeState) {

        val headerState = homeFragmentState.homeHeaderState
        val bodyState = homeFragmentState.homeBodyState

        applyCardColor()

        loadImage(headerState.userPhoto, headerState.userAbbreviation)

        setTitle(headerState.titleRes)

        setSubtitle(headerState.userName)

        setSecondaryVisible(headerState.isChildSelectionDisplayed)

        setActionVisible(headerState.isUpgradeOfferDisplayed)

        setSectionTitle(bodyState.titleRes)

        showPrimaryItems(bodyState.appFeaturesItems)

        setMessage(bodyState.exploreTitleRes)

        showSecondaryItems(bodyState.exploreItems)

    }

}
