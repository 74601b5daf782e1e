package app.submissions.view

import app.state.ConnectionSource
import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy3

/**
 * What the submission events screen keeps between its fragment, its view and its view model: the
 * presenter of [SubmissionEventsPresenter] with the members its implementation adds. The screen's
 * callers name some of them in other words; those are joined here to the member that holds the
 * value (the assignment type filter is the screen's title, the offline section's expanded flag its
 * visibility, the selected grade its subtitle, the camera file name the photo name, the fragment's
 * enabled flag its connection and the pending flag its laid-out state).
 */
interface SubmissionEventsPresenterContract : SubmissionEventsPresenter, ConnectionSource {

    override var dataAccessId: Long

    fun unload()

    fun reload()

    fun setEditable(editable: Boolean)

    /**
     * Sets the comment being written; with force false the view is told as well.
     */
    fun setDescription(comment: CharSequence?, force: Boolean)

    fun setSubmissionTitle(grade: String?)

    fun isEnabled(): Boolean

    fun setEnabledState(enabled: Boolean)

    fun setPendingFlag(pending: Boolean)

    fun setAssignmentFilter(filter: String)

    override fun setRefreshing(refreshing: Boolean)

    override fun setTitle(title: String) = setAssignmentFilter(title)

    override fun setVisible(visible: Boolean) = setEditable(visible)

    override fun setComment(comment: CharSequence?, notify: Boolean) = setDescription(comment, !notify)

    override fun setSubtitle(subtitle: String?) = setSubmissionTitle(subtitle)

    fun setSubmissionGrade(grade: String?) = setSubmissionTitle(grade)

    fun setPhotoName(name: String?) = setDescription(name)

    fun setStrategy(strategy: SubmissionEventsStrategy3?) = attachView(strategy)

    fun setLaidOut(laidOut: Boolean) = setPendingFlag(laidOut)

    override fun isConnected(): Boolean = isEnabled()

    override fun setConnected(connected: Boolean) = setEnabledState(connected)
}
