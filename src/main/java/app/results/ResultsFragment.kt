/*
 * Shows the result of a quiz attempt: a percentage score, a summary of correct answers out of
 * submitted ones, and one action button. inflateView must run before render, because render's
 * helpers read the lateinit root and write into the views that inflateView looks up. render
 * returns early unless the partial has a school view and the state has statistics. It then fills
 * the title, summary, button and score in that order. The button either reopens the quiz through
 * the partial's navigation controller or returns a refresh result through it.
 */
package app.results

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.BaseScreen
import app.quiz.args.QuizPartial
import app.visual.ConfettiLauncher
import app.assignment.model.AssignmentDetails
import app.assignment.model.QuizAttemptStatistics
import quizres.QuizStrings
import fragmentargs.HostFragment
import app.format.DateFormats
import quizcontracts.QuizResultViewContract
import nl.dionsegijn.konfetti.xml.KonfettiView
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.intents.QuizQuestionFragmentIntent
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import app.navigation2.AssignmentArguments
import app.navigation2.FeedUpdateMode

public class ResultsFragment(partial: QuizPartial, inflater: LayoutInflater, group: ViewGroup?) : BaseScreen(partial, inflater, group), QuizResultViewContract {
	/**
	 * Chooses the student or the general summary string, then formats it with the correct count
	 * and the submission count, for example 7 and 10.
	 */
	private fun showSummary(isStudent: Boolean, statistics: QuizAttemptStatistics, isVisible: Boolean) {
		val correctCount: Int = statistics.getCorrectCount(isVisible)
		val totalQuestions: Int = statistics.getSubmissionCount()
		val summaryText: Int = if (isStudent) QuizStrings.studentScoreSummary else QuizStrings.scoreSummary
		summaryView?.setText(this.root.context.getString(summaryText, correctCount, totalQuestions))
	}

	/**
	 * Counts whole numbers from `from` to `to` over one second, after a half-second delay. Each
	 * frame writes the current value into the score view, and `from` is the fallback if the value
	 * is not an Int.
	 */
	private fun createScoreAnimator(from: Int, to: Int): ValueAnimator {
		val animator: ValueAnimator = ValueAnimator.ofInt(from, to)
		animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
			public override fun onAnimationUpdate(animation: ValueAnimator) {
				val animatedValue = animation.animatedValue
				val animatedText: String = (animatedValue as? Int)?.toString() ?: from.toString()
				scoreView?.setText(animatedText)
			}
		})
		animator.setDuration(1000L)
		animator.setStartDelay(500L)
		return animator
	}

	private fun setTitlePlaceholder() {
		titleView?.setText(QuizStrings.resultsTitle)
	}

	/**
	 * A score of 100 or more launches confetti. If the confetti view was not found, nothing
	 * happens.
	 */
	private fun playConfetti(score: Int) {
		if (score < 100) return
		val view: KonfettiView? = this.confettiView
		if (view != null) ConfettiLauncher().launch(view)
	}

	/**
	 * A student whose statistics report the quiz as not available now gets a Retake button that
	 * reopens the assignment. Every other case gets Done, which sends a refresh result back.
	 */
	private fun updateActionButton(isStudent: Boolean, isAvailable: Boolean, assignment: Assignment?) {
		// 0 is View.VISIBLE, so the button shows in both branches.
		actionButton?.setVisibility(0)
		if (isAvailable == false && isStudent != false) {
			actionButton?.setText(QuizStrings.retakeQuiz)
			actionButton?.setOnClickListener(object : View.OnClickListener {
				public override fun onClick(view: View?) {
					this@ResultsFragment.openQuiz(assignment)
				}
			})
		} else {
			actionButton?.setText(StringIds.done)
			actionButton?.setOnClickListener(object : View.OnClickListener {
				public override fun onClick(view: View?) {
					this@ResultsFragment.requestRefresh()
				}
			})
		}
	}

	/**
	 * When not editable, the text starts at 0 and animates up to the score; for 85, it counts 0 to
	 * 85. Confetti is checked at once, even though the count starts half a second later. When
	 * editable, the final number appears directly, with no animation or confetti.
	 */
	private fun showScore(score: Int, isEditable: Boolean) {
		if (isEditable == false) {
			scoreView?.setText(0.toString())
			val animator: ValueAnimator = this.createScoreAnimator(0, score)
			animator.start()
			this.playConfetti(score)
		} else {
			scoreView?.setText(score.toString())
		}
	}

	private fun openQuiz(assignment: Assignment?) {
		// The title may be null when the assignment is null. REPLACE is the feed mode passed with
		// the quiz intent.
		val fragmentIntent: QuizQuestionFragmentIntent = QuizQuestionFragmentIntent(AssignmentArguments((this.partial as QuizPartial).dataAccessId, assignment), assignment?.title, FeedUpdateMode.REPLACE)
		val navigator = (this.partial as QuizPartial).navigationController
		// With no navigation controller, the call is skipped and the click does nothing.
		navigator?.navigateTo(fragmentIntent, null)
	}

	public override fun inflateView() {
		this.root = this.layoutInflater.inflate(LayoutIds.quizResults, this.container, false)
		this.confettiView = this.root.findViewById(IdRes.konfetti)
		this.titleView = this.root.findViewById(IdRes.title)
		this.scoreView = this.root.findViewById(IdRes.score)
		this.summaryView = this.root.findViewById(IdRes.summary)
		this.actionButton = this.root.findViewById(IdRes.actionButton)
	}

	public override fun render(fragmentState: AssignmentDetails) {
		val schoolView = (this.partial as QuizPartial).schoolView
		if (schoolView == null) return
		val statistics: QuizAttemptStatistics? = fragmentState.presenter
		if (statistics == null) return
		val user: User? = (this.partial as QuizPartial).user
		val isStudent: Boolean = (user?.reducedType == UserType.STUDENT)
		// Availability is judged against the current date's time value, so the same attempt can
		// switch between Retake and Done over time.
		val isAvailable: Boolean = statistics.isAvailableAt(DateFormats.getCurrentDate().time)
		val isVisible: Boolean = fragmentState.isVisible
		val percent: Int = statistics.getPercentCorrect(isVisible)
		val isEditable: Boolean = fragmentState.isEditable
		this.setTitlePlaceholder()
		this.showSummary(isStudent, statistics, isVisible)
		this.updateActionButton(isStudent, isAvailable, fragmentState.assignment)
		this.showScore(percent, isEditable)
	}

	/**
	 * Returns a result flagged true whose bundle carries ACTION_REFRESH_DATA, keyed by the
	 * ActionType class name, so the receiver can tell which action to run.
	 */
	public fun requestRefresh() {
		val result: AppNavigationResult = AppNavigationResult(true, Bundle().apply {
			putString(ActionType::class.java.getName(), HostFragment.HostAction.ACTION_REFRESH_DATA.toString())
		})
		(this.partial as QuizPartial).navigationController?.returnResult(result)
	}

	public override lateinit var root: View
	private var confettiView: KonfettiView? = null
	private var titleView: TextView? = null
	private var scoreView: TextView? = null
	private var summaryView: TextView? = null
	private var actionButton: Button? = null

	companion object {
	}
}
