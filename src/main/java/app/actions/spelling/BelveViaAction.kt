/*
 * Applies a change result to an assignment row screen. It reads attempt, order, entity and
 * statistics either from a ChangeBelveViaRequest or from the Bundle of a SyncOperation result. It
 * then stores them on the row and opens the statistics view. The registry stores instances as
 * templates and calls copy() on every lookup. CREATOR rebuilds an instance from a Parcel through
 * the private constructor.
 */
package app.actions.spelling

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.assignments.AssignmentRow
import app.base2.SchoolView
import com.priritec.belvevia.data.models.BelveViaTrayTask
import belvevia.requests.ChangeBelveViaRequest
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import uk.co.pelrevan.android.ui.actions.SocketCommand

class BelveViaAction : SocketCommand {
    constructor()

    private constructor(source: Parcel) : super(source)

    /**
     * Returns a new, empty instance. Nothing set by the Parcel constructor is carried over.
     */
    override fun copy(): ExecutableAction {
        return BelveViaAction()
    }

    /**
     * Does nothing unless the screen is an AssignmentRow. Results of any other type leave
     * statistics null, so they also end in an early return.
     */
    override fun execute(activity: SchoolView, result: ResultHolder?) {
        if (activity !is AssignmentRow) {
            return
        }

        // Stays false on the SyncOperation path, so only a ChangeBelveViaRequest marks the row as
        // highlighted.
        var highlighted = false
        var position = 0
        var index = 0
        var entity: AppEntity? = null
        var statistics: ArrayList<AppEntity>? = null

        if (result is ChangeBelveViaRequest) {
            highlighted = true
            position = result.attempt
            index = result.order
            entity = result.entity
            statistics = result.statistics
        } else if (result is SyncOperation) {
            val data: Bundle? = result.result?.data
            if (data != null) {
                // getInt returns 0 for a missing key, so an absent attempt or order becomes 0.
                position = data.getInt("attempt")
                index = data.getInt("order")
                val entityKey = BelveViaTrayTask::class.java.name
                // The typed Bundle getters exist only from API 33 on.
                entity = if (Build.VERSION.SDK_INT >= 33) {
                    data.getParcelable(entityKey, AppEntity::class.java)
                } else {
                    // The untyped getter plus a safe cast turns a stored value of another type
                    // into a null entity instead of throwing.
                    data.getParcelable<Parcelable>(entityKey) as? AppEntity
                }
                statistics = if (Build.VERSION.SDK_INT >= 33) {
                    data.getParcelableArrayList("statistics", AppEntity::class.java)
                } else {
                    data.getParcelableArrayList<AppEntity>("statistics")
                }
            }
        }

        // Without statistics the row is left unchanged, including position, index, entity and
        // highlighted.
        if (statistics == null) {
            return
        }

        // These fields are set even when status is null and openStatistics is skipped.
        activity.position = position
        activity.index = index
        activity.entity = entity
        activity.highlighted = highlighted
        activity.status?.openStatistics(statistics, true)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BelveViaAction> = object : Parcelable.Creator<BelveViaAction> {
            override fun createFromParcel(source: Parcel): BelveViaAction = BelveViaAction(source)
            override fun newArray(size: Int): Array<BelveViaAction?> = arrayOfNulls(size)
        }
    }
}
