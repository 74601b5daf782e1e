/*
 * Shows one quiz question and handles answering it: it binds the question text, an optional image
 * and the answer options in random order, runs a per-question countdown, sends answers to
 * screen.viewModel and marks the options as right or wrong when the result comes back. After a
 * result it plays a sound and, two seconds later, asks the view model for the next question. State
 * shared with the rest of the screen lives on screen.delegate: the assignment, attemptCount,
 * isTimerExpired, isFinished and isSubmitted. bindViews must run first, because every other method
 * reads root or the views it looks up, and setMenuItem must run before bindQuestion for the score
 * title to appear.
 */
package app.results

import app.analytics.events.PracticeScreen
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.gridlayout.widget.GridLayout
import app.base.BaseScreen
import com.priritec.quiz.ui.fragments.models.data.QuizQuestionItem
import fragmentargs.HostFragment
import app.ui.messages.GlideImageLoader
import app.ui.messages.ImageLoadAdapter
import app.navigation2.AlertDialogArguments
import app.navigation2.AssignmentSubmissionsArgs
import app.navigation2.ImageArgs
import quiz.action.QuizCloseQuestionAction
import kn.QuizQuestionViewContract
import quizevents.QuizViewedEvent
import `in`.QuizQuestionScreen
import quizres.OptionIconRes
import quizres.QuizIdRes
import quizres.QuizLayoutRes
import quizres.QuizStringRes
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.IdRes
import res.SoundRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.intents.ImagePreviewAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.QuizResultFragmentIntent
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import uk.co.pelrevan.android.ui.widgets.CountDownBar

/**
 * Implements the question contract on top of BaseScreen. Every view field stays null until
 * bindViews runs, so the safe-call chains below do nothing before then.
 */
class DefaultQuizQuestionView(
    private val screen: QuizQuestionScreen,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(screen, inflater, container), QuizQuestionViewContract {

    // ═══ UI Elements ═══

    override lateinit var root: View

    /**
     * Holds the menu entry whose title shows the score. While it is null, updateScore has nowhere
     * to write.
     */
    private var menuItem: MenuItem? = null

    /**
     * Shown and started only when the question has a positive time limit. Its count-end listener
     * is replaced on each bind.
     */
    override var countDownBar: CountDownBar? = null

    /**
     * Visible only while delegate.attemptCount is above zero, as set in updateAttempts.
     */
    private var attemptsView: View? = null
    /**
     * Its icon and content description switch with delegate.isFinished in setActionState.
     */
    private var actionButton: ImageView? = null

    // Question display elements
    private var descriptionView: TextView? = null
    /**
     * Hidden when the question has no image. Shown once an image load starts.
     */
    private var imageContainer: ViewGroup? = null
    private var questionImage: ImageView? = null
    /**
     * Rebuilt from scratch for every question. Each child carries its raw option string as its
     * tag.
     */
    private var optionsContainer: ViewGroup? = null

    // Loading / empty / content states
    private var progressView: View? = null
    /**
     * contentView and emptyView are toggled as a pair, so exactly one of them is visible after
     * bindQuestion.
     */
    private var emptyView: TextView? = null
    private var contentView: View? = null

    // MediaPlayer for sound feedback
    private var mediaPlayer: MediaPlayer? = null

    // ═══ Inflate & Bind ═══

    fun bindViews() {
        // The layout is inflated without attaching it to container. root is lateinit, so any
        // method that reads root.context before this line throws.
        root = layoutInflater.inflate(QuizLayoutRes.quizQuestion, container, false)

        // Content container (shown/hidden based on state)
        contentView = root.findViewById(QuizIdRes.contentLayout)

        // Timer
        countDownBar = root.findViewById(QuizIdRes.countDown)

        // Question content
        descriptionView = root.findViewById(QuizIdRes.description)
        questionImage = root.findViewById(QuizIdRes.questionImage)
        imageContainer = root.findViewById(QuizIdRes.imageContainer)
        optionsContainer = root.findViewById(QuizIdRes.options)

        // Progress & empty states
        attemptsView = root.findViewById(IdRes.attempts)
        actionButton = root.findViewById(QuizIdRes.actionButton)
        progressView = root.findViewById(QuizIdRes.progress)
        emptyView = root.findViewById(QuizIdRes.empty)

        // Click listeners
        setClickListeners(screen)
    }

    /**
     * Only the question image gets a listener here. Option listeners are attached for each
     * question in populateOptions.
     */
    private fun setClickListeners(assignmentModel: QuizQuestionScreen) {
        questionImage?.setOnClickListener { showImagePreview() }
    }

    // ═══ QuizQuestionViewContract Implementation ═══

    override fun setMenuItem(menuItem: MenuItem?) {
        this.menuItem = menuItem
    }

    /**
     * A null question switches to the empty state and leaves the countdown, score and options as
     * they were.
     */
    override fun bindQuestion(
        question: QuizQuestionItem?,
        questionTimeLimit: Int,
        questionIndex: Int,
        timestamp: Long,
        offset: Int,
        totalScore: Int,
        maxScore: Int
    ) {
        if (question != null) {
            showQuestion(question, questionTimeLimit, questionIndex, timestamp, offset, totalScore, maxScore)
        } else {
            contentView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }

    private fun showQuestion(
        question: QuizQuestionItem,
        questionTimeLimit: Int,
        questionIndex: Int,
        timestamp: Long,
        offset: Int,
        totalScore: Int,
        maxScore: Int
    ) {
        contentView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        updateScore(totalScore, maxScore)
        updateCountDown(questionTimeLimit, timestamp, offset)
        // Reads isFinished from the shared delegate, so the action icon reflects the quiz state at
        // bind time, not anything in the question.
        setActionState(screen.delegate.isFinished)

        setDescription(question.description)
        loadImage(question.image)
        populateOptions(question, questionIndex, questionTimeLimit)
    }

    private fun setDescription(description: String?) {
        descriptionView?.text = description
    }

    private fun loadImage(imageUrl: String?) {
        // A null or empty URL hides the image container. Otherwise the container becomes visible
        // only once the loader reports that the load has started.
        if (!imageUrl.isNullOrEmpty()) {
            questionImage?.let { imageView ->
                val context = root.context
                val loader = GlideImageLoader(context)
                loader.displayImage(
                    imageUrl,
                    AppIconRes.placeholder,
                    imageView,
                    false,
                    listener = object : ImageLoadAdapter() {
                        override fun onLoadStarted(
                            imageUri: String,
                            view: View,
                            placeholder: Drawable?
                        ) {
                            imageContainer?.visibility = View.VISIBLE
                        }
                    }
                )
            }
        } else {
            imageContainer?.visibility = View.GONE
        }
    }

    private fun populateOptions(question: QuizQuestionItem, questionIndex: Int, questionTimeLimit: Int) {
        // Clearing first stops options from the previous question piling up under the new ones.
        optionsContainer?.removeAllViews()

        // The options are shuffled on every bind, so a rebind can reorder them. Labels are given
        // after shuffling, so they follow screen position and not the option itself.
        val options = question.options.shuffled()
        val labels = ('A'..'Z').toList()
        val labelCount = labels.size
        val inflater = LayoutInflater.from(root.context)

        options.forEachIndexed { index, option ->
            val label = if (index < labelCount) {
                labels[index].toString()
            } else {
                (index + 1).toString()
            }

            val optionView = createOptionView(inflater, option, label)
            optionView.setOnClickListener { view ->
                val assignment = screen.delegate.assignment
                // The tag is the raw option string, not the HTML-rendered text, so that raw string
                // is what gets submitted. A click does nothing while the delegate has no
                // assignment.
                val optionValue = view.tag as? String
                if (assignment != null && optionValue != null) {
                    submitAnswer(question, optionValue, questionTimeLimit, questionIndex, assignment.maxAttempts)
                }
            }

            val layoutParams = createOptionLayoutParams()
            optionsContainer?.addView(optionView, layoutParams)
        }
    }

    private fun createOptionView(inflater: LayoutInflater, option: String, label: String): View {
        val optionView = inflater.inflate(
            QuizLayoutRes.quizOption,
            optionsContainer, false
        )
        // showAnswerResult compares this tag with the correct and attempted answers, so it must
        // stay the unmodified option string.
        optionView.tag = option
        (optionView.findViewById<View>(QuizIdRes.optionLabel) as? TextView)?.text = label
        (optionView.findViewById<View>(QuizIdRes.optionText) as? TextView)?.text = HtmlCompat.fromHtml(option, 0)
        return optionView
    }

    private fun createOptionLayoutParams(): ViewGroup.LayoutParams {
        // In a GridLayout, each option takes an undefined row and column, and its column spec
        // fills with weight 1, so options that share a row split the width evenly. Any other
        // container gets full-width rows of wrapped height.
        return if (optionsContainer is GridLayout) {
            GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
            )
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onQuestionCompleted() {
        val assignment = screen.delegate.assignment
        // Only timed assignments (questionsTimeLimit not 0) ask for confirmation first. The
        // dialog's positive action is QuizCloseQuestionAction, and untimed ones refresh at once.
        val needsConfirmation = assignment != null && assignment.questionsTimeLimit != 0

        if (needsConfirmation) {
            showConfirmDialog()
        } else {
            refreshAssignment()
        }
    }

    /**
     * Passing true increments the count and passing false decrements it, but never below zero. For
     * example, 0 becomes 1 with true and the view shows, then 1 becomes 0 with false and the view
     * hides.
     */
    fun updateAttempts(reset: Boolean) {
        val quizState = screen.delegate
        if (reset) {
            quizState.attemptCount = quizState.attemptCount.inc()
        } else if (quizState.attemptCount > 0) {
            quizState.attemptCount = quizState.attemptCount.dec()
        }

        attemptsView?.visibility = if (quizState.attemptCount > 0) View.VISIBLE else View.GONE
    }

    override fun showAnswerResult(
        submissionAnswer: QuizSubmissionQuestion,
        attempt: ArrayList<QuizSubmissionQuestionAttempt>?,
        maxAttempts: Int
    ) {
        // Marks the timer as expired as soon as any result arrives. checkTimerExpired is the only
        // place shown that clears this flag.
        screen.delegate.isTimerExpired = true

        val correctAnswer = submissionAnswer.correctAnswer
        // Reversing the list and taking the first non-null answer gives the last attempt in list
        // order that actually has an answer.
        val latestAttemptAnswer = submissionAnswer.attempts
            .reversed()
            .firstOrNull { option -> option.answer != null }
            ?.answer

        val assignment = screen.delegate.assignment
        // The attempt counts as final when the passed maxAttempts equals the assignment's
        // maxAttempts. On the final attempt every option is styled, with the correct one in the
        // correct style and the rest in the wrong style. Otherwise only the option that was picked
        // is styled.
        val isFinalAttempt = assignment != null && assignment.maxAttempts == maxAttempts

        val optionCount = optionsContainer?.childCount ?: 0
        val isCorrect = correctAnswer == latestAttemptAnswer

        for (i in 0 until optionCount) {
            val optionView = optionsContainer?.getChildAt(i) ?: continue
            val optionValue = optionView.tag as? String

            if (isFinalAttempt || optionValue == latestAttemptAnswer) {
                val correct = optionValue == correctAnswer
                styleOption(optionView, correct)
            }
        }

        playFeedbackSound(isCorrect)
        // Runs after styling, so the marked options stay visible for the two-second delay before
        // the next question is requested.
        scheduleRetry(maxAttempts)
    }

    fun showImagePreview() {
        val quizState = screen.delegate
        // Does nothing when there is no current question or it has no image URL.
        val imageUrl = quizState.getCurrentQuestion()?.image ?: return

        val intent = ImagePreviewAlertDialogFragmentIntent(
            ImageArgs(quizState.dataAccessId, imageUrl)
        )
        screen.schoolView?.permissions?.navigateTo(intent)
    }

    override fun trackView() {
        screen.schoolView?.background?.analytics?.track(QuizViewedEvent())
    }

    override fun openResults(isSubmitted: Boolean) {
        val quizState = screen.delegate
        val args = AssignmentSubmissionsArgs(
            quizState.dataAccessId,
            quizState.assignment,
            quizState.submissions ?: emptyList(),
            isSubmitted
        )
        screen.navigator?.navigateTo(QuizResultFragmentIntent(args))
    }

    override fun onResultReceived(result: Bundle?) {
        // Reads the string stored under the ActionType class-name key. Only the close-question
        // value leads to a confirmed timeout.
        if (result?.getString(ActionType::class.java.name) == "quiz_close_question_action") {
            handleTimeout(confirmed = true)
        }
    }

    /**
     * finished picks both the icon and a matching spoken description, so the two never disagree.
     */
    fun setActionState(finished: Boolean) {
        val drawableRes = if (finished) AppIconRes.correct else AppIconRes.wrong
        val contentDescription = if (finished) StringIds.actionActiveDescription else StringIds.actionInactiveDescription
        actionButton?.setImageResource(drawableRes)
        actionButton?.contentDescription = root.context.getString(contentDescription)
    }

    /**
     * This only clears the expired flag, when the assignment is untimed or the bar still has time
     * left. It never sets the flag.
     */
    fun checkTimerExpired() {
        val quizState = screen.delegate
        val timeLimit = quizState.assignment?.questionsTimeLimit ?: 0
        val remaining = countDownBar?.countDown ?: 0
        if (timeLimit == 0 || remaining > 0) {
            quizState.isTimerExpired = false
        }
    }

    // ═══ Private Helpers ═══

    private fun updateCountDown(questionTimeLimit: Int, timestamp: Long, offset: Int) {
        // A limit of zero or less hides the bar, and no listener is set or countdown started.
        val shouldShow = questionTimeLimit > 0
        countDownBar?.visibility = if (shouldShow) View.VISIBLE else View.GONE

        if (shouldShow) {
            countDownBar?.countDown = questionTimeLimit
            countDownBar?.setOnCountEndListener(object : CountDownBar.OnCountEndListener {
                override fun onCountEnd(bar: CountDownBar) {
                    handleTimeout(confirmed = false)
                }
            })

            // A non-zero timestamp means the question is being resumed. For example, with offset
            // 30 and a timestamp from 12.9 s ago, elapsed truncates to 12 and 18 s remain, so the
            // bar resumes from 18. From 35 s ago the result is -5, so the bar is finished instead.
            if (timestamp != 0L) {
                val elapsedSec = (System.currentTimeMillis() - timestamp) / 1000
                val remainingSec = (offset - elapsedSec).toInt()
                if (remainingSec > 0) {
                    countDownBar?.setCountProgress(remainingSec)
                    countDownBar?.start()
                } else {
                    countDownBar?.finish()
                }
            } else {
                // With no timestamp, the bar starts from the full questionTimeLimit set above.
                countDownBar?.start()
            }
        }
    }

    private fun updateScore(totalScore: Int, maxScore: Int) {
        // The title changes only when both values are positive, so a score of 0 leaves any earlier
        // title in place.
        if (totalScore > 0 && maxScore > 0) {
            menuItem?.title = "$totalScore/$maxScore"
        }
    }

    private fun handleTimeout(confirmed: Boolean) {
        val question = screen.delegate.getCurrentQuestion()
        val assignment = screen.delegate.assignment
        val currentIndex = screen.delegate.getCurrentQuestionIndex()

        // A timed-out question is submitted with a sentinel answer
        if (question != null && assignment != null) {
            // Passes the assignment's own time limit, so submitAnswer stops the bar for timed
            // quizzes.
            submitAnswer(question, "_TIMEOUT_", assignment.questionsTimeLimit, currentIndex, assignment.maxAttempts)
        }

        if (confirmed) {
            // Inside this block, screen is the local PracticeScreen and not the class property.
            screen.schoolView?.background?.let { bg ->
                val screen = PracticeScreen(bg)
                screen.mode = PracticeScreen.PracticeMode.QUIZ
                bg.analytics.track(screen)
            }
            // Only the confirmed path from the dialog result refreshes. A countdown that runs out
            // just submits the timeout answer.
            refreshAssignment()
        }
    }

    private fun submitAnswer(
        question: QuizQuestionItem,
        answer: String,
        questionTimeLimit: Int,
        questionIndex: Int,
        maxAttempts: Int
    ) {
        val quizState = screen.delegate
        // Once the delegate is submitted, every answer, including a timeout, is ignored. The
        // attempt count is not changed and the countdown is not stopped.
        if (quizState.isSubmitted) return

        val quizQuestion = question.toQuizSubmissionQuestion()
        screen.viewModel.answerQuizQuestion(quizQuestion, answer, questionIndex, maxAttempts)
        // Counts the submission as an attempt, which makes the attempts indicator visible.
        updateAttempts(reset = true)

        if (questionTimeLimit > 0) {
            countDownBar?.stop()
        }
    }

    /**
     * The option layout must contain optionBackground, optionLabel and an ImageView optionIcon.
     * The icon cast is not a safe cast, so another view type there throws.
     */
    private fun styleOption(optionView: View, correct: Boolean) {
        val backgroundRes = if (correct) {
            ColorRes2.correctBackground
        } else {
            ColorRes2.wrongBackground
        }
        val labelBackgroundRes = if (correct) {
            ColorRes2.correctLabelBackground
        } else {
            ColorRes2.wrongLabelBackground
        }
        val iconRes = if (correct) {
            OptionIconRes.correct
        } else {
            OptionIconRes.wrong
        }

        optionView.findViewById<View>(QuizIdRes.optionBackground).setBackgroundResource(backgroundRes)
        optionView.findViewById<View>(QuizIdRes.optionLabel).setBackgroundResource(labelBackgroundRes)
        (optionView.findViewById<View>(QuizIdRes.optionIcon) as ImageView).setImageResource(iconRes)
    }

    private fun playFeedbackSound(isCorrect: Boolean) {
        val host = screen.schoolView ?: return
        // No sound is played once the quiz is finished or when there is no host view.
        if (screen.delegate.isFinished) return

        val soundRes = if (isCorrect) SoundRes.correct else SoundRes.wrong

        // The previous player is released before a new one is created, so at most one is held. If
        // MediaPlayer.create returns null, the field becomes null and nothing plays.
        mediaPlayer?.apply {
            reset()
            release()
        }

        mediaPlayer = MediaPlayer.create(host.context, soundRes)?.also { it.start() }
    }

    private fun scheduleRetry(questionIndex: Int) {
        // The assignment is read when the delayed task runs, not when it is scheduled. If it has
        // become null by then, nothing is requested.
        screen.handler.postDelayed({
            val assignment = screen.delegate.assignment ?: return@postDelayed
            screen.viewModel.retryNextQuizQuestion(
                assignment.id,
                assignment.questionsTimeLimit,
                assignment.maxAttempts,
                assignment.isRandomOrder,
                assignment.questionIds,
                questionIndex,
                false
            )
        }, 2000L)
    }

    private fun showConfirmDialog() {
        val context = root.context
        val dialogArgs = AlertDialogArguments(
            screen.delegate.dataAccessId,
            message = context.getString(QuizStringRes.confirmMessage),
            positiveButtonText = context.getString(StringIds.dialogPositiveButton),
            positiveButtonAction = QuizCloseQuestionAction(),
            negativeButtonText = context.getString(StringIds.dialogNegativeButton)
        )

        // Does nothing when schoolView is null, and then no confirmation is ever shown.
        screen.schoolView?.showFragment(dialogArgs)
    }

    fun refreshAssignment() {
        val data = Bundle()
        // Uses the same ActionType class-name key that onResultReceived reads, here carrying the
        // refresh action.
        data.putString(ActionType::class.java.name, HostFragment.HostAction.ACTION_REFRESH_DATA.toString())

        val result = AppNavigationResult(true, data)
        screen.schoolView?.permissions?.returnResult(result)
    }

    companion object
}
