/*
 * On click, hands the fragment's action callback a bundle that holds a new confirm-open-code
 * request as a parcelable, keyed by the Result class name; a null callback skips this.
 */
package app.settings.listeners

import android.os.Bundle
import android.view.View
import app.requests2.ParentConfirmOpenCodeRequest
import app.ui.listeners2.BaseClickListener
import fragmentargs.ResultHostFragment
import uk.co.pelrevan.android.models.Result

class ResultClickListener(private val fragment: ResultHostFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.actionCallback?.onSaveState(Bundle().apply {
            putParcelable(Result::class.java.name, ParentConfirmOpenCodeRequest())
        })
    }

}
