/*
 * Calls onReset on the getReasonsRepository result when clicked, but only while getSchoolView
 * returns non-null; otherwise the click is ignored.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class CompleteClickListener(
    private val fragment: WorksetDetailsFragmentComponent
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.getSchoolView()?.also { host ->
            fragment.getReasonsRepository()?.onReset()
        }
    }

}
