package contracts

import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import fragmentargs.SearchField
import uk.co.pelrevan.android.models.School

/**
 * The school search screen's view (ContactSearchView) as its fragment and presenter see it: the
 * query field and loader, and the results. It observes the presenter's results as a lifecycle
 * owner. The names the presenter calls are defaults over the ones the view gives.
 */
interface SchoolSearchView : SearchField, LifecycleOwner {

    override var searchInput: EditText?

    var progressView: View?

    fun inflateViews()

    fun showProgress(show: Boolean)

    fun submitResultCode(resultCode: String)

    fun showResults(data: ArrayList<Any>, animate: Boolean)

    /** No school matched: proposes contacting support. */
    fun showContactSupportAlert()

    fun showError(error: String)

    fun setRefreshing(refreshing: Boolean) = showProgress(refreshing)

    fun showSchools(schools: ArrayList<School>, animate: Boolean) = showResults(ArrayList<Any>(schools), animate)

    fun showEmpty() = showContactSupportAlert()
}
