/*
 * Hosts the premium plans pager. initViews inflates the layout and sets up the call-to-action
 * button. Each bindState maps the items, fills or updates the ViewPager2 and relabels the button
 * for the current plan. The first non-empty bind creates the PremiumPagerAdapter, jumps to the
 * initial plan, registers the page callback and attaches tabs; once an adapter exists, later binds
 * only submit new items to it. Page selections are written to the host's events repository and
 * reported to analytics, and tab backgrounds are tinted from each item's colour code.
 */
package premium.subscriptions

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.analytics.events.BackgroundSessionState
import app.analytics.events.CountedItemScreen
import app.analytics.events.IndexScreen
import app.base.BaseScreen
import app.premium.contracts.PremiumSelectionView
import app.premium.mapping.PremiumItemMapper
import app.premium2.PremiumPagerAdapter
import app.premium3.HomeScreenModel
import app.premium4.SubscribeClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import com.priritec.premium.ui.fragments.models.data.PremiumItemsState
import premium.PremiumItemAdapterModel as PremiumItem2
import app.navigation4.ColorRes2
import app.navigation4.PluralIds
import resource.ids.ColorIds
import resource.ids.DimenIds
import resource.ids.IconIds
import resource.ids.StyleIds
import uk.co.pelrevan.android.models.SubscriptionPackage

/**
 * Container that inflates the premium tabs layout, hosts the ViewPager2 tabs and
 * wires the CTA button.
 */
class PremiumTabsFragment(
    partial: HomeScreenModel,
    layoutInflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, layoutInflater, container), PremiumSelectionView {

    override lateinit var root: View
    private var tabLayout: TabLayout? = null
    private var emptyView: TextView? = null
    private var ctaButton: Button? = null
    private var pager: ViewPager2? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Converts the state's raw items into the adapter models handed to the pager.
     */
    private val stateMapper = PremiumItemMapper()

    // 1-based number of the selected page
    override val currentPage: Int?
        get() = pager?.let { it.currentItem + 1 }

    /**
     * Returns early without a host view, leaving root unassigned. The button gets its default
     * label and colour before its click listener is attached.
     */
    override fun initViews() {
        val ctx = partial.schoolView ?: return
        val themed = ContextThemeWrapper(ctx.context, PluralIds.baseTheme)
        root = layoutInflater.cloneInContext(themed).inflate(DimenIds.dimenId2, container, false)
        pager = root.findViewById(ColorIds.colorId9)
        tabLayout = root.findViewById(ColorIds.colorId17)
        emptyView = root.findViewById(ColorIds.colorId19)
        ctaButton = root.findViewById(ColorIds.colorId3)
        setupButton()
        setupButtonClick()
    }

    /**
     * The mapped list drives the pager, the state's single premiumItem only picks the starting
     * page, and currentPlan picks the button label.
     */
    override fun bindState(fragmentState: PremiumItemsState) {
        val mapped = stateMapper.mapItems(fragmentState.premiumItems)
        bindPlans(mapped, fragmentState.premiumItem)
        updateButtonLabel(fragmentState.currentPlan)
    }
    private fun setupButton() {
        ctaButton?.setText(IconIds.iconIdBig26)
        val background = ContextCompat.getColor(root.context, ColorRes2.ctaBackground)
        ctaButton?.setBackgroundColor(background)
    }

    private fun setupButtonClick() {
        val subscribeClick = SubscribeClickListener(partial as HomeScreenModel)
        ctaButton?.setOnClickListener(subscribeClick)
    }

    /**
     * Only FAMILY switches the label to iconId7; any other plan, or null, restores the default
     * label set in setupButton.
     */
    private fun updateButtonLabel(currentPackage: SubscriptionPackage?) {
        val labelRes = when (currentPackage) {
            SubscriptionPackage.FAMILY -> IconIds.iconId7
            else -> IconIds.iconIdBig26
        }
        ctaButton?.setText(labelRes)
    }

    private fun bindPlans(plans: List<PremiumItem2>, initialPlan: PremiumItem?) {
        // With no plans the empty view is shown, and any existing pager content is left as it was.
        if (plans.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            return
        }
        val existingAdapter = pager?.adapter as? PremiumPagerAdapter
        // The adapter is created once, and only when partial is also a Fragment, which the pager
        // adapter takes as its host. Otherwise nothing is attached, but the empty view is still
        // hidden below.
        if (existingAdapter == null) {
            val screen = partial as HomeScreenModel
            if (screen is Fragment) {
                val pagerAdapter = createPagerAdapter(screen, plans, initialPlan)
                pager?.adapter = pagerAdapter
                attachTabs()
            }
        } else {
            // Later binds reuse the adapter, so initialPlan has no effect after the first
            // creation.
            existingAdapter.submitItems(plans)
        }
        emptyView?.visibility = View.GONE
    }

    private fun createPagerAdapter(fragment: Fragment, plans: List<PremiumItem2>, initialPlan: PremiumItem?): PremiumPagerAdapter {
        val adapter = PremiumPagerAdapter(
            fragment,
            (partial as HomeScreenModel).dataAccessId,
            plans
        )
        // Matches the initial plan by id. For example, ids [a, b, c] with initial b give 1. No
        // match, or a null initial plan, gives -1, which becomes null so that no jump happens.
        val initialIndex = plans.indexOfFirst { initialPlan != null && it.id == initialPlan.id }
            .takeIf { it != -1 }
        // Posted because the adapter is assigned to the pager only after this method returns. The
        // jump is instant, without smooth scrolling.
        initialIndex?.let { index -> pager?.post { pager?.setCurrentItem(index, false) } }
        registerPageListener(adapter)
        return adapter
    }

    /**
     * Runs once, right after the first adapter is set. The mediator's configure lambda sets
     * nothing, so the tabs get no text or icon from it.
     */
    private fun attachTabs() {
        val tabs = tabLayout ?: return
        val pagerView = pager ?: return
        tabs.addOnTabSelectedListener(createTabSelectedListener())
        TabLayoutMediator(tabs, pagerView) { _, _ -> }.attach()
    }

    private fun createTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The selected tab gets a fresh drawable tinted with its plan's colour, while
                    // unselected tabs get a separate untinted drawable.
                    val drawable = AppCompatResources.getDrawable(root.context, StyleIds.styleIdExtra)
                    drawable?.setTint(getTabColor(it))
                    it.view.background = drawable
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val drawable = AppCompatResources.getDrawable(root.context, StyleIds.styleId26)
                    it.view.background = drawable
                }
            }
        }
    }

    /**
     * Reads the colour code at the tab's position in the adapter items. An out-of-range position,
     * or a string that Color.parseColor rejects, throws and is caught. A missing adapter or a null
     * code also falls back, so each of these cases yields defaultTabColor.
     */
    private fun getTabColor(tab: TabLayout.Tab): Int {
        return try {
            val colorCodes = (pager?.adapter as? PremiumPagerAdapter)?.items?.map { it.colorCode }
            val colorCode = colorCodes?.get(tab.position)
            colorCode?.let { Color.parseColor(it) }
                ?: ContextCompat.getColor(root.context, ColorRes2.defaultTabColor)
        } catch (ex: Exception) {
            ContextCompat.getColor(root.context, ColorRes2.defaultTabColor)
        }
    }

    /**
     * The field keeps the callback after it is unregistered. registerPageListener unregisters it
     * first, so at most one callback from this class is registered at a time.
     */
    override fun unregisterPageListener() {
        pageChangeCallback?.let { pager?.unregisterOnPageChangeCallback(it) }
    }

    private fun registerPageListener(adapter: PremiumPagerAdapter) {
        unregisterPageListener()
        val callback = object : ViewPager2.OnPageChangeCallback() {
            // Stores the extracted selection for the new position in the host's events repository
            // before tracking analytics.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (partial as HomeScreenModel).eventsRepository
                    .setSelection(adapter.items[position].extract())
                sendPlanAnalytics()
            }
        }
        pager?.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    private fun sendPlanAnalytics() {
        // Sends nothing when the pager, host view or profile is missing. The count or index is
        // 1-based, so page position 0 sends 1. With a premium package name, the screen also
        // carries that name as its subtitle.
        val index = currentPage ?: return
        val school = partial.schoolView ?: return
        val profile = school.profile ?: return
        val screenState: BackgroundSessionState = if (profile.premiumPackageName.isNotEmpty()) {
            CountedItemScreen(school.background)
                .apply {
                    subtitle = profile.premiumPackageName
                    this.count = index
                }
        } else {
            IndexScreen(school.background)
                .apply { this.index = index }
        }
        school.background.analytics.track(screenState)
    }
}
