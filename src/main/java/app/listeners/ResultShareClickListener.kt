/*
 * On tap, hands the host's action callback a bundle holding a new ParentConfirmOpenCodeRequest,
 * and returns early only when no callback is set.
 */
package app.listeners

import android.os.Bundle
import android.view.View
import fragmentargs.ResultHostFragment
import app.requests2.ParentConfirmOpenCodeRequest
import uk.co.pelrevan.android.models.Result
import app.ui.listeners2.BaseClickListener

class ResultShareClickListener(private val fragment: ResultHostFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        val callback = fragment.actionCallback ?: return
        val request = ParentConfirmOpenCodeRequest()
        val bundle = Bundle()
        // The key is the class name of Result, so whoever reads the bundle must use that same key.
        bundle.putParcelable(Result::class.java.name, request)
        callback.onSaveState(bundle)
    }
}
