/*
 * On click, opens the date picker on the presenter's selected date, but only while the fragment is
 * attached.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener
import java.util.Calendar

class DatePickerClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isAdded) {
            val calendar = Calendar.getInstance()
            calendar.time = fragment.presenter().selectedDate()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based (January is 0), and it is passed to showTime unchanged.
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            fragment.mvpView()?.showTime(year, month, day)
        }
    }
}
