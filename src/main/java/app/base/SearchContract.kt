package app.base

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import browser.BrowserLayout

/**
 * The bar above the web screen (SearchBarView): leading and trailing icons, the query field, its
 * hint, and the clear, mic and submit buttons. The web screen reads them as its browser chrome.
 */
interface SearchContract : BrowserLayout {

    fun getLeadingIcon(): View?

    fun getQueryField(): EditText?

    fun getHintLabel(): TextView?

    fun getTrailingIcon(): View?

    fun getClearButton(): ImageButton?

    fun getMicButton(): ImageButton?

    fun getSubmitButton(): ImageButton?

    override fun getLoadingLabel(): TextView? = getHintLabel()

    override fun getTopBar(): View? = getLeadingIcon()

    override fun getBottomBar(): View? = getTrailingIcon()

    override fun getBackButton(): ImageButton? = getClearButton()

    override fun getForwardButton(): ImageButton? = getMicButton()

    override fun getRefreshButton(): ImageButton? = getSubmitButton()

    override fun getUrlField(): TextView? = getQueryField()
}
