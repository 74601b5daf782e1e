/*
 * Holds what a feature splash screen shows: a title, icon and background resource ids, the
 * transition names for the icon and text, and the intent of the target feature fragment. Callers
 * fill it through the setters. saveState and restoreState copy those six values through a Bundle
 * so they survive recreation, while the view contract, view model and connection flag are not
 * saved. onStart and onDestroy do nothing.
 */
package app.state

import android.os.Bundle
import app.state.view.SplashContract
import app.state.view.SplashState
import uk.co.pelrevan.android.ui.fragments.contracts.FeatureSplashFragmentContract
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

/**
 * State for a feature splash screen: icon, title, background resources,
 * transition names and the intent of the target feature fragment.
 */
class FeatureSplashState : SplashState {

    private var viewContract: SplashContract? = null
    private var viewModel: FeatureSplashFragmentContract.ViewModel? = null
    private var title: String? = null
    /**
     * Resource ids stay 0 until set or restored, and restoring a bundle without the key also gives
     * 0.
     */
    private var iconRes: Int = 0
    private var iconTransitionName: String? = null
    private var textTransitionName: String? = null
    private var backgroundRes: Int = 0
    /**
     * No setter changes this here, so isConnected always returns true.
     */
    private var connected: Boolean = true
    private var fragmentIntent: JetpackFragmentIntent? = null

    /**
     * Fixed at 0 for every instance.
     */
    override val dataAccessId: Long = 0L

    override fun setViewContract(viewContract: SplashContract) {
        this.viewContract = viewContract
    }

    override fun setViewModel(viewModelContract: FeatureSplashFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun getTitle(): String? = title

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun getIconRes(): Int = iconRes

    override fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
    }

    override fun getIconTransitionName(): String? = iconTransitionName

    override fun setIconTransitionName(transitionName: String?) {
        iconTransitionName = transitionName
    }

    override fun getTextTransitionName(): String? = textTransitionName

    override fun setTextTransitionName(transitionName: String?) {
        textTransitionName = transitionName
    }

    override fun getBackgroundRes(): Int = backgroundRes

    override fun setBackgroundRes(backgroundRes: Int) {
        this.backgroundRes = backgroundRes
    }

    override fun isConnected(): Boolean = connected

    /**
     * Returns the intent of the target feature fragment.
     */
    override fun getFragmentIntent(): JetpackFragmentIntent? = fragmentIntent

    /**
     * Sets the intent of the target feature fragment.
     */
    override fun setFragmentIntent(intent: JetpackFragmentIntent?) {
        fragmentIntent = intent
    }

    override fun onStart() {
    }

    override fun onDestroy() {
    }

    /**
     * A null bundle changes nothing; a missing string or intent key restores as null, replacing
     * any value set earlier through the setters.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            iconRes = bundle.getInt(KEY_FEATURE_ICON_RES)
            backgroundRes = bundle.getInt(KEY_FEATURE_BG_RES)
            title = bundle.getString(KEY_FEATURE_TITLE)
            iconTransitionName = bundle.getString(KEY_FEATURE_ICON_TRANSITION)
            textTransitionName = bundle.getString(KEY_FEATURE_TEXT_TRANSITION)
            fragmentIntent = bundle.getParcelable(KEY_FEATURE_FRAGMENT_INTENT)
        }
    }

    /**
     * Each value written here is read back under the same constant in restoreState; the connection
     * flag is not written, so it returns to true in a new instance.
     */
    override fun saveState(outState: Bundle) {
        outState.putInt(KEY_FEATURE_ICON_RES, iconRes)
        outState.putInt(KEY_FEATURE_BG_RES, backgroundRes)
        outState.putString(KEY_FEATURE_TITLE, title)
        outState.putString(KEY_FEATURE_ICON_TRANSITION, iconTransitionName)
        outState.putString(KEY_FEATURE_TEXT_TRANSITION, textTransitionName)
        outState.putParcelable(KEY_FEATURE_FRAGMENT_INTENT, fragmentIntent)
    }

    /**
     * These keys are shared by saveState and restoreState; renaming one means values saved under
     * the old key are no longer found on restore and come back as 0 or null.
     */
    companion object {
        private const val KEY_FEATURE_ICON_RES = "featureIconRes"
        private const val KEY_FEATURE_BG_RES = "featureBackgroundRes"
        private const val KEY_FEATURE_TITLE = "featureTitle"
        private const val KEY_FEATURE_ICON_TRANSITION = "featureIconTransitionName"
        private const val KEY_FEATURE_TEXT_TRANSITION = "featureTextTransitionName"
        private const val KEY_FEATURE_FRAGMENT_INTENT = "featureFragmentIntent"
    }
}
