/*
 * On click, saves through the fragment's events repository.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener

class PrimaryActionClickListener(private val fragment: WorksetPresenters) : BaseClickListener(), View.OnClickListener {
    /**
     * Unlike the other handlers here, this one has no school view guard and accepts a null view.
     */
    override fun onClick(v: View?) {
        val repository = fragment.eventsRepository
        repository.save()
    }
}
