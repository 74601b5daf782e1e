/*
 * On click, asks the behaviour to toggle the students, always with the arguments true and false.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class ToggleStudentsClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.behaviour().toggleStudents(true, false)
    }
}
