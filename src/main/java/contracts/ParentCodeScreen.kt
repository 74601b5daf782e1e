package contracts

import android.view.View
import app.base.ContentViewProvider

/**
 * The parent code view (app.invite.ui.ParentCodeView) as its presenter and fragment use it; the
 * presenter observes the view model with it as the lifecycle owner. setRefreshing, showParentCode
 * and getContentView are the presenter's names for showLoading, showPinMessage and the root view.
 */
interface ParentCodeScreen : ContentViewProvider {

    /** Inflates the code, its instructions and its loading view. */
    fun inflateViews()

    fun showLoading(show: Boolean)

    fun submitResultCode(resultCode: String)

    /** A null code shows the placeholder message instead. */
    fun showPinMessage(s: String?, placeholder: String)

    fun showError(error: String)

    fun setRefreshing(refreshing: Boolean) = showLoading(refreshing)

    fun showParentCode(code: String?, message: String) = showPinMessage(code, message)

    fun getContentView(): View? = rootView
}
