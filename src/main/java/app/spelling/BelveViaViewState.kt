/*
 * Holds the UI state of a spelling tray task for a BelveViaView fragment and keeps part of it
 * across recreation in a Bundle. Assigning fileProperty can start loading its remote sample
 * through a SpellingSampleLogger built from the fragment, then notifies the single registered
 * listener. saveState and restoreState must use the same keys. restoreState assigns fileProperty
 * through its setter, so a restored sample can start loading and reach the listener again.
 */
package app.spelling

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import assignments.BelveViaView
import app.state.BaseStatefulPresenter
import app.tracking.SpellingSampleLogger
import app.tracking.UriHandler
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.models.BelveViaTrayTask
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.FileAsyncProperty

class BelveViaViewState(fragment: BelveViaView) : BaseStatefulPresenter(), SpellingTaskView {
    private var listener: SpellingTaskView.Listener? = null

    override var assignment: Assignment? = null

    override var trayIndex: Int = 0

    override var fileProperty: FileAsyncProperty? = null
        set(property) {
            field = property

            var uri = property?.remoteUri

            // Start loading the remote sample once, unless it is already cached or failed
            if (property != null && uri != null && !property.isLoadStarted
                && property.errorType == null
                && property.localUri == null
            ) {
                sampleLoader.handleUri(uri)

                // Marking the property as started means that assigning the same object again does
                // not issue a second request.
                property.isLoadStarted = true
            }

            // The listener hears about every assignment, including null and assignments that
            // started no load.
            if (listener != null) {
                listener!!.onFileChanged(property)
            }
        }

    override var trayTasks: ArrayList<BelveViaTrayTask?> = ArrayList()

    override var progress: Int = 0

    override var isEnabled: Boolean = false

    override var isCompleted: Boolean = false

    override var isFinished: Boolean = false

    override var nextTray: BelveViaTrayTask? = null

    override var order: Int = 0

    override var isVisible: Boolean = false
    override var newTask: BelveViaTrayTask? = null
    override var retries: Int = 0

    override var isSubmitted: Boolean = false

    override var submission: BelveViaSubmissionTask? = null
    private var sampleLoader: UriHandler

    init {
        sampleLoader = SpellingSampleLogger(fragment)
    }

    override var count: Int = 0

    override val dataAccessId: Long = 0L

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    override fun addListener(value: SpellingTaskView.Listener?) {
        listener = value
    }

    /**
     * With a null bundle nothing is read and every field keeps its current value.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            trayIndex = bundle.getInt(KEY_TRAY_INDEX)
            isFinished = bundle.getBoolean(KEY_FINISHED)
            isEnabled = bundle.getBoolean(KEY_ENABLED)
            isCompleted = bundle.getBoolean(KEY_COMPLETED)
            // From API 33 the typed getParcelable overload is used. Older releases use the untyped
            // one with a safe cast, so a stored value of another type restores as null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                fileProperty =
                    bundle.getParcelable("sample", FileAsyncProperty::class.java)
            } else {
                fileProperty = bundle.getParcelable<Parcelable?>("sample") as? FileAsyncProperty
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                newTask =
                    bundle.getParcelable<BelveViaTrayTask?>(
                        KEY_NEW_TASK,
                        BelveViaTrayTask::class.java
                    )
            } else {
                newTask =
                    bundle.getParcelable<Parcelable?>(KEY_NEW_TASK) as? BelveViaTrayTask
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                submission =
                    bundle.getParcelable<BelveViaSubmissionTask?>(
                        BelveViaSubmissionTask::class.java.getName(),
                        BelveViaSubmissionTask::class.java
                    )
            } else {
                submission =
                    bundle.getParcelable<Parcelable?>(
                        BelveViaSubmissionTask::class.java.getName()
                    ) as? BelveViaSubmissionTask
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                nextTray =
                    bundle.getParcelable<BelveViaTrayTask?>(
                        BelveViaTrayTask::class.java.getName(),
                        BelveViaTrayTask::class.java
                    )
            } else {
                nextTray =
                    bundle.getParcelable<Parcelable?>(
                        BelveViaTrayTask::class.java.getName()
                    ) as? BelveViaTrayTask
            }
            // Bundle.getInt returns 0 for a missing key, which matches the field defaults.
            count = bundle.getInt(KEY_NEW_ORDER)
            retries = bundle.getInt(KEY_NEW_ATTEMPT)
        }
    }

    /**
     * Only these fields are written. assignment, trayTasks, progress, order, isVisible and
     * isSubmitted are not, so after restoreState they keep whatever values the new instance
     * already has.
     */
    override fun saveState(outState: Bundle) {
        outState.putInt(KEY_TRAY_INDEX, trayIndex)
        outState.putBoolean(KEY_FINISHED, this.isFinished)
        outState.putBoolean(KEY_ENABLED, this.isEnabled)
        outState.putBoolean(KEY_COMPLETED, this.isCompleted)
        outState.putParcelable("sample", this.fileProperty)
        outState.putParcelable(KEY_NEW_TASK, this.newTask)
        // The submission and the next tray are keyed by their class names, and restoreState reads
        // them back with the same keys.
        outState.putParcelable(BelveViaSubmissionTask::class.java.getName(), this.submission)
        outState.putParcelable(BelveViaTrayTask::class.java.getName(), this.nextTray)
        outState.putInt(KEY_NEW_ORDER, this.count)
        outState.putInt(KEY_NEW_ATTEMPT, this.retries)
    }

    /**
     * These Bundle keys are shared by saveState and restoreState. Changing one stops state saved
     * under the old key from being restored.
     */
    companion object {
        private const val KEY_TRAY_INDEX = "refreshing"
        private const val KEY_FINISHED = "answerSelected"
        private const val KEY_ENABLED = "playSampleClicked"
        private const val KEY_COMPLETED = "informationOpened"
        private const val KEY_NEW_TASK = "new_task"
        private const val KEY_NEW_ORDER = "new_order"
        private const val KEY_NEW_ATTEMPT = "new_attempt"
    }
}
