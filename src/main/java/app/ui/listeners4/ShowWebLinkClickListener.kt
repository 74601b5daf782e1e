/*
 * Click handler bound to one WebLink that asks the fragment's reasons repository to show it.
 */
package app.ui.listeners4

import android.view.View
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.WebLink

class ShowWebLinkClickListener(private val fragment:NewHomeworkView, private val model: WebLink): BaseClickListener(), View.OnClickListener{
    override fun onClick(v: View) {
        // A null school view ends the click, while a null repository just skips the call.
        val component = fragment.schoolView ?: return
        val repository = fragment.reasonsRepository
        repository?.showWebLink(model)
    }
}
