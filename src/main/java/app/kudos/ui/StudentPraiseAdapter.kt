package app.kudos.ui

import androidx.recyclerview.widget.DiffUtil
import adapter2.ViewHolderAdapter
import app.kudos.resources.KudosLayouts
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * Recycler adapter for student praise rows. Its diff callback treats items with equal ids as the
 * same row and redraws a row only when the old and new objects are not equal.
 */
class StudentPraiseAdapter : ViewHolderAdapter<StudentPraise>(
    layoutResourceID = KudosLayouts.studentPraiseItem,
    diffCallback = DIFF_CALLBACK
) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StudentPraise>() {
            override fun areContentsTheSame(oldItem: StudentPraise, newItem: StudentPraise): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: StudentPraise, newItem: StudentPraise): Boolean =
                oldItem.id == newItem.id
        }
    }
}
