/*
 * Shows a premium-upgrade description screen and acts as the ProfileView that a presenter drives.
 * createView inflates a themed layout and caches its child views. showPremiumDescriptionState
 * later fills the privacy link, the list of description items and the upgrade button from the
 * state it receives. The other overrides show a promo dialog, report errors, track an analytics
 * event on start and open URIs. Most methods read the lateinit root, so they throw if createView
 * has not assigned it. createView leaves root unassigned when the partial has no school view.
 */
package app.ui.premium

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseScreen
import app.classes.ui.FensaDexView
import app.format.ErrorHandler
import app.format.TokenExpiryHandler
import app.adapters.viewtypes.SingleViewTypeFactory
import app.analytics.PremiumDescriptionEvent
import app.base2.SimpleListAdapter
import app.navigation2.DialogNavArgs
import navigation.Navigator
import app.profile.PremiumDescriptionState
import app.web.LinkProvider
import profile.ProfileView
import dradero.PremiumUpgradeClickListener
import dradero.UriClickListener

import app.premium.R
import app.common.R as CommonR

import uk.co.pelrevan.android.models.PremiumDescriptionItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.adapters.models.PremiumDescriptionItemAdapterModel
import uk.co.pelrevan.android.ui.fragments.intents.PromoAlertDialogFragmentIntent

class PremiumDescriptionFragment(partial: FensaDexView, inflater: LayoutInflater, container: ViewGroup?) :
    BaseScreen(partial, inflater, container),
    ProfileView {

    /**
     * root is assigned only in createView, after the school view check succeeds.
     */
    override lateinit var root: View
    private val tracker: ErrorHandler = TokenExpiryHandler()
    /**
     * The view fields stay null until createView runs, and the safe calls make updates on them
     * no-ops before then.
     */
    private var scrollView: NestedScrollView? = null
    private var iconView: ImageView? = null
    private var secondaryIconView: ImageView? = null
    private var privacyLinkView: TextView? = null
    private var titleTextView: TextView? = null
    private var itemsRecyclerView: RecyclerView? = null
    private var actionButton: Button? = null

    override fun createView() {
        // Without a school view, nothing is inflated and root stays uninitialized.
        val schoolViewPartial = partial.getSchoolView() ?: return
        // The cloned inflater carries a ContextThemeWrapper, so the layout picks up
        // ScrollingProfileToolbarTheme on top of the school view's context.
        val customInflater = layoutInflater.cloneInContext(
            ContextThemeWrapper(
                schoolViewPartial.context,
                CommonR.style.ScrollingProfileToolbarTheme
            )
        )
        // With attachToRoot set to false, the inflated view is not added to the container here.
        root = customInflater.inflate(
            R.layout.premium_description,
            container, false
        )
        // The as? cast yields null instead of throwing when the view is missing or of another
        // type.
        scrollView = root.findViewById<View>(R.id.scroll_view) as? NestedScrollView
        iconView = initIcon()
        secondaryIconView = initSecondaryIcon()
        secondaryIconView = root.findViewById(R.id.secondary_icon)
        privacyLinkView = root.findViewById(R.id.privacy_link)
        titleTextView = root.findViewById(R.id.title)
        itemsRecyclerView = root.findViewById(R.id.items)
        // A RecyclerView lays out nothing without a layout manager, and this one stacks the items
        // vertically.
        itemsRecyclerView?.layoutManager = LinearLayoutManager(root.context)
        actionButton = root.findViewById(R.id.action_button)
        bindActionButton(partial as FensaDexView)
    }

    private fun bindActionButton(partial: FensaDexView) {
        actionButton?.setOnClickListener(PremiumUpgradeClickListener(partial))
    }

    /**
     * The privacy link and the items are refreshed on each new state, and the button then reflects
     * whether the state has a profile.
     */
    override fun showPremiumDescriptionState(fragmentState: PremiumDescriptionState) {
        showPrivacyLink()
        showDescriptionItems(fragmentState.premiumDescriptionItems)
        bindProfile(fragmentState.profile)
    }

    override fun showPremiumMessage() {
        val schoolView = partial.getSchoolView() ?: return
        // The dialog arguments carry the events repository's dataAccessId together with the promo
        // title, disclaimer and action strings.
        val promoDialogFragmentIntent = PromoAlertDialogFragmentIntent(
            DialogNavArgs(
                partial.getEventsRepository().dataAccessId,
                root.context.getString(CommonR.string.promo_title),
                root.context.getString(CommonR.string.disclaimer),
                root.context.getString(CommonR.string.promo_action)
            )
        )
        // If getPermissions returns null, no dialog is shown.
        schoolView.getPermissions()?.navigateTo(promoDialogFragmentIntent)
    }

    private fun bindProfile(profile: Profile?) {
        // INVISIBLE hides the button but keeps its layout space, so the layout does not shift when
        // a profile arrives.
        actionButton?.visibility = if (profile != null) View.VISIBLE else View.INVISIBLE
        actionButton?.text = root.context.getString(R.string.action_button)
    }

    override fun showError(resultCode: String) {
        val schoolViewPartial = partial.getSchoolView() ?: return
        // The result code is shown as the title and is also passed to the error handler.
        schoolViewPartial.setTitle(resultCode)
        tracker.handleError(schoolViewPartial, resultCode)
    }

    override fun start() {
        // If the school view, background or analytics is null, no event is tracked.
        partial.getSchoolView()?.background?.analytics?.track(PremiumDescriptionEvent())
    }

    override fun openBrowseClassesUrl(uri: Uri) {
        val schoolView = partial.getSchoolView() ?: return
        Navigator.openUri(schoolView, uri)
    }

    /**
     * Each item is wrapped in an adapter model, and every call installs a new adapter that
     * replaces the previous one.
     */
    private fun showDescriptionItems(items: List<PremiumDescriptionItem>) {
        val successAdapter = SimpleListAdapter(
            root.context,
            items.map { PremiumDescriptionItemAdapterModel(it) }
        ).apply {
            setViewTypeProvider(SingleViewTypeFactory())
            setItemModels(arrayListOf())
        }
        itemsRecyclerView?.adapter = successAdapter
    }

    private fun showPrivacyLink() {
        // The same URL feeds the displayed anchor and the click listener, so the two cannot
        // disagree.
        val url = LinkProvider.individualPrivacyUrl().toString()
        val linkText = root.context.getString(R.string.privacy_link)
        val text = "<a href=\"$url\">$linkText</a>"
        // FROM_HTML_MODE_LEGACY turns the anchor into styled link text in a Spanned.
        val result = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        privacyLinkView?.text = result
        // Taps anywhere on the view open the privacy URL through UriClickListener.
        privacyLinkView?.setOnClickListener(
            UriClickListener(
                fragment = partial as FensaDexView,
                uri = Uri.parse(url)
            )
        )
    }

    /**
     * ContextCompat.getDrawable resolves the drawable with root's themed context.
     */
    private fun initIcon(): ImageView {
        return root.findViewById<ImageView>(R.id.icon)
            .apply {
                setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.icon))
            }
    }

    private fun initSecondaryIcon(): ImageView {
        return root.findViewById<ImageView>(R.id.secondary_icon)
            .apply {
                setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.secondary_icon))
            }
    }
}
