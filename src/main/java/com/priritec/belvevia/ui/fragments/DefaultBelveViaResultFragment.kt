/*
 * Shows the result of a practice submission as the percentage of tasks answered correctly within
 * three attempts, with a summary line, an animated score counter, confetti at a perfect score and
 * a retry button. Calls to showAssignment store the statistics, compute the score and fill the
 * texts. The first showEmpty call starts the score animation, and later calls only write the final
 * number. The statistics, score, animation flag, event flag and pending refresh count are saved to
 * the Bundle and restored in onActivityCreated, so a recreated fragment neither replays the
 * animation nor tracks the analytics event again.
 */
package com.priritec.belvevia.ui.fragments

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics.events.PracticeResultScreen
import app.visual.ConfettiLauncher
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import kotlin.math.roundToInt
import nl.dionsegijn.konfetti.xml.KonfettiView
import strings.ResourceStrings
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import assignments.AssignmentView

class DefaultBelveViaResultFragment : BaseAppFragment(), AssignmentView {

    /**
     * Stays null until onCreateView binds the layout, and every access uses safe calls, so updates
     * made before then do nothing.
     */
    private var resultViews: ResultViews? = null

    private var pendingRefreshes: Int = 0
    /**
     * Set by the first showEmpty call; it decides whether later calls animate or only show the
     * final score, and it gates the analytics event.
     */
    private var scoreIncreaseStarted: Boolean = false
    /**
     * Saved with the instance state so the event is tracked at most once, even after the fragment
     * is recreated.
     */
    private var hasSentEvent: Boolean = false
    private var score: Int = 0
    private var statistics: ArrayList<BelveViaSubmissionTask> = arrayListOf()

    /**
     * A task counts once if any of its three attempts is correct, so a wrong first try followed by
     * a correct second try still counts.
     */
    private fun countCorrect(statistics: List<BelveViaSubmissionTask>): Int {
        return (
            statistics.count { it.isAttempt1Correct || it.isAttempt2Correct || it.isAttempt3Correct }
        )
    }

    private fun scorePercent(statistics: List<BelveViaSubmissionTask>): Int {
        if (statistics.isEmpty()) return 0
        // Float math avoids integer truncation: with 7 of 9 correct, 700 / 9 = 77.78, which rounds
        // to 78.
        return ((countCorrect(statistics).toFloat() * 100) / statistics.size).roundToInt()
    }

    private fun bindViews(root: View) {
        val views = ResultViews()

        views.confetti = root.findViewById(IdRes.confettiView)
        views.messageText = root.findViewById(IdRes.messageText)

        views.scoreText = root.findViewById(IdRes.scoreText)
        views.resultText = root.findViewById(IdRes.resultText)
        views.actionButton = root.findViewById(IdRes.actionButton)
        views.progressView = root.findViewById(IdRes.progressView)
        resultViews = views
    }

    override fun showEmpty() {
        if (!scoreIncreaseStarted) {
            scoreIncreaseStarted = true
            handler.post { animateScore() }
        } else {
            // In case we call showEmpty multiple times
            handler.post { showFinalScore() }
        }
    }

    override fun showAssignment(assignment: Assignment?, statistics: ArrayList<BelveViaSubmissionTask>, loading: Boolean) {
        val host = schoolView

        // Leaves the views and the stored score untouched when there is no host, no assignment or
        // no statistics.
        if (host == null || assignment == null || statistics.isEmpty()) {
            return
        }

        this.statistics = statistics
        this.score = scorePercent(statistics)

        val data: TokenData? = token
        // A missing token or a userType other than the student code, compared case-insensitively,
        // selects the teacher wording.
        val isStudent = data != null && data.userType.equals(UserType.STUDENT.code, ignoreCase = true)

        val correctCount = countCorrect(statistics)
        resultViews?.resultText?.text = getString(
            if (isStudent) ResourceStrings.resultSummaryStudent else ResourceStrings.resultSummaryTeacher,
            correctCount,
            this.statistics.size
        )
        if (!loading) {
            resultViews?.messageText?.setText(ResourceStrings.finishedMessage)
            resultViews?.actionButton?.visibility = View.VISIBLE
            resultViews?.actionButton?.setText(StringIds.retry)
            resultViews?.actionButton?.setOnClickListener { retry() }
            // The event is tracked only once results are no longer loading and the score animation
            // has already started.
            if (scoreIncreaseStarted && !hasSentEvent) {
                hasSentEvent = true
                with(PracticeResultScreen(host.background)) {
                    kind = PracticeResultScreen.PracticeKind.SPELLING_TEST

                    // The event carries the percentage score as its correct count against a total
                    // of 1, for example 78, rather than the number of correct tasks.
                    totalCount = 1
                    this.correctCount = this@DefaultBelveViaResultFragment.score

                    host.background.analytics.track(this)
                }
            }
        } else {
            resultViews?.messageText?.setText(ResourceStrings.pendingMessage)
            resultViews?.actionButton?.visibility = View.GONE
        }
    }


    open fun retry() {
        schoolView?.finishWithBackTransition()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // State is restored before the progress visibility is set, so the restored refresh count
        // decides whether the progress view shows.
        restoreState(savedInstanceState)
        updateProgressVisibility()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.belveViaResult, container, false).also {
            bindViews(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_PENDING_REFRESHES, pendingRefreshes)
        outState.putParcelableArrayList(KEY_STATISTICS, statistics)
        outState.putInt(KEY_SCORE, score)
        outState.putBoolean(KEY_SCORE_INCREASE_STARTED, scoreIncreaseStarted)
        outState.putBoolean(KEY_HAS_SENT_EVENT, hasSentEvent)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        pendingRefreshes = savedInstanceState.getInt(KEY_PENDING_REFRESHES, 0)

        // From API 33 the typed getter is used, and older versions use the untyped one; a missing
        // entry keeps the current list.
        statistics =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            savedInstanceState.getParcelableArrayList(KEY_STATISTICS, BelveViaSubmissionTask::class.java)
        else
            savedInstanceState.getParcelableArrayList<BelveViaSubmissionTask>(KEY_STATISTICS))
                ?: statistics

        score = savedInstanceState.getInt(KEY_SCORE, 0)
        scoreIncreaseStarted = savedInstanceState.getBoolean(KEY_SCORE_INCREASE_STARTED, false)
        hasSentEvent = savedInstanceState.getBoolean(KEY_HAS_SENT_EVENT, false)
    }

    private fun updateProgressVisibility() {
        resultViews?.progressView?.visibility = if (pendingRefreshes > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun animateScore() {
        // 1) Show 0 immediately
        resultViews?.scoreText?.text = "0"

        // 2) Animate 0 -> score
        ValueAnimator()
                .apply {
                    // Object values need a custom evaluator, so evaluateScore is set below; the
                    // count runs for one second after half a second of delay.
                    setObjectValues(0, score)

                    addUpdateListener { onScoreAnimationUpdate(it) }

                    setEvaluator(::evaluateScore)
                    duration = 1000L
                    startDelay = 500L
                    start()
                }
        // Confetti starts at once rather than after the animation delay, and only for a score of
        // exactly 100; the method returns early if the confetti view is missing.
        if (score == 100) {
            ConfettiLauncher().launch(resultViews?.confetti ?: return)
        }
    }

    private fun onScoreAnimationUpdate(it: ValueAnimator) {
        resultViews?.scoreText?.text = it.animatedValue.toString()
    }

    /**
     * Interpolates linearly and rounds, so start 0, end 78 and fraction 0.5 give 39; any value
     * that is not an Int counts as 0.
     */
    private fun evaluateScore(fraction: Float, startValue: Any?, endValue: Any?): Any {
        val start = startValue as? Int ?: 0
        val end = endValue as? Int ?: 0
        return (start + (end - start) * fraction).roundToInt()
    }

    private fun showFinalScore() {
        resultViews?.scoreText?.text = score.toString()
    }

    /**
     * Bundle keys shared by onSaveInstanceState and restoreState; both sides must use the same
     * constant for a value to survive recreation.
     */
    private companion object {
        private const val KEY_PENDING_REFRESHES = "refreshing"
        private const val KEY_STATISTICS = "statistics"
        private const val KEY_SCORE = "score"
        private const val KEY_SCORE_INCREASE_STARTED = "scoreIncreaseStarted"
        private const val KEY_HAS_SENT_EVENT = "analyticsEventSent"
    }

    /**
     * Holds the views found in bindViews; findViewById returns null for an id missing from the
     * layout, so any field may stay null.
     */
    private class ResultViews {
        var confetti: KonfettiView? = null
        var messageText: TextView? = null
        var scoreText: TextView? = null
        var resultText: TextView? = null
        var actionButton: Button? = null
        var progressView: View? = null
    }
}
