/*
 * Search bar screen that inflates one layout and exposes its pieces through getters: leading and
 * trailing icons, the query field, a hint label, a chip container, and clear, mic and submit
 * buttons. createView fills these fields only when the host fragment's getSchoolHost returns
 * non-null. The getters just return the fields, so callers get null before createView runs or when
 * there is no host. Callers attach their own listeners and text.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import fragmentargs.WebFragment
import app.navigation4.IdRes
import app.navigation4.LayoutIds

class SearchBarView(
    partial: WebFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), SearchContract {

    private var leadingIcon: View? = null
    private var queryField: EditText? = null
    private var hintLabel: TextView? = null
    private var chipContainer: ViewGroup? = null
    private var trailingIcon: View? = null
    private var clearButton: ImageButton? = null
    private var micButton: ImageButton? = null
    private var submitButton: ImageButton? = null

    override lateinit var root: View

    override fun createView() {
        // Without a host, root stays unset, and any later read of it, such as through getRootView,
        // throws UninitializedPropertyAccessException.
        if (getPartial().getSchoolHost() != null) {
            root = layoutInflater.inflate(
                LayoutIds.search_partial, container, false
            )
            leadingIcon = root.findViewById(
                IdRes.search_leading_icon
            )
            queryField = root.findViewById(
                IdRes.search_query
            )
            hintLabel = root.findViewById(
                IdRes.search_hint
            )
            chipContainer = root.findViewById(
                IdRes.search_chips
            )
            trailingIcon = root.findViewById(
                IdRes.search_trailing_icon
            )
            clearButton = root.findViewById(
                IdRes.search_clear
            )
            micButton = root.findViewById(
                IdRes.search_mic
            )
            submitButton = root.findViewById(
                IdRes.search_submit
            )
        }
    }

    /**
     * It has no override, so it sits outside SearchContract. Only code that holds a SearchBarView
     * can reach the chip container.
     */
    fun getChipContainer(): ViewGroup? {
        return chipContainer
    }

    override fun getLeadingIcon(): View? {
        return leadingIcon
    }

    override fun getQueryField(): EditText? {
        return queryField
    }

    override fun getHintLabel(): TextView? {
        return hintLabel
    }

    override fun getTrailingIcon(): View? {
        return trailingIcon
    }

    override fun getClearButton(): ImageButton? {
        return clearButton
    }

    override fun getMicButton(): ImageButton? {
        return micButton
    }

    override fun getSubmitButton(): ImageButton? {
        return submitButton
    }

}
