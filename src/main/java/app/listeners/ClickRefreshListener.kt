/*
 * On tap, asks the host's mapper to refresh, unless the host's schoolView is still null.
 */
package app.listeners

import android.view.View
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

class ClickRefreshListener(private val fragment: ModelProvider) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.mapper.refresh()
    }
}
