/*
 * Supplies ViewPager2 pages from a list of AttendanceCode values, one page per entry: a
 * StudentAttendanceCode becomes a student mark-list fragment built from its student, and a
 * MessagePair becomes a statistics fragment built from its payload.
 */
package app.attendance.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.attendance.AttendanceCode
import app.attendance.MessagePair
import app.attendance.StudentAttendanceCode
import com.priritec.attendance.ui.fragments.DefaultAttendanceStatisticsFragment
import com.priritec.attendance.ui.fragments.DefaultAttendanceStudentMarkListFragment

class AttendanceFragmentAdapter(private val featureAdapterModels: List<AttendanceCode>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return featureAdapterModels.size
    }

    override fun createFragment(position: Int): Fragment {
        // The when has no else branch yet is used as a value, so it compiles only while these two
        // types are every AttendanceCode subtype.
        return when (val user = featureAdapterModels[position]) {
            is StudentAttendanceCode -> DefaultAttendanceStudentMarkListFragment.create(user.student)
            is MessagePair -> DefaultAttendanceStatisticsFragment.create(user.payload)
        }
    }
}
