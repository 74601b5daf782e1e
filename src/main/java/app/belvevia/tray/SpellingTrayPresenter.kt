/*
 * Presents a spelling task in a tray and reacts to the learner's typed answers. It shows the
 * definition, the example sentence with the tested words blanked out, and an audio file. When an
 * answer is submitted, it sends a request and shows the pending indicator. It then renders correct
 * or incorrect feedback, with sound, colours and the revealed answer, depending on the attempt
 * reached. State lives on the fragment's eventsRepository object (readiness, mute, expanded,
 * pending count, stored submission), and views come from its reasonsRepository. showTask wires
 * every listener and, when a submission is already stored, replays it through showFeedback, so
 * reopening a task restores its feedback.
 */
package app.belvevia.tray

import app.json.adapters.UserJsonAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import appres.CountKeys
import app.navigation4.DimenRes
import app.navigation4.StringIds
import app.assignments.AssignmentRow
import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.models.BelveViaTrayTask
import json.JsonBuilder
import app.prefs.PreferencesHelper
import app.picker.BasePresenter
import belvevia.requests.AnswerBelveViaRequest
import spellingres.Codes
import spellingres.DrawableRes
import app.text.WordMasker
import assignments.BelveViaView
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.FileAsyncProperty
import java.util.Locale

/**
 * Keeps a typed reference to the same view it hands to BasePresenter, so BelveViaView members can
 * be used without casts.
 */
class SpellingTrayPresenter(mFragment: BelveViaView) : BasePresenter(mFragment), TrayPresenter {

    private val mFragment: BelveViaView = mFragment

    /**
     * Used only by showAnswerFeedback to mask the answer text before it is drawn as letter boxes.
     */
    private val blankBuilder: WordMasker = WordMasker()

    /**
     * Rebuilds the container from scratch with one TextView box per character; an underscore gives
     * an empty box, so "c_t" yields three boxes with the middle one blank.
     */
    private fun fillLetterBoxes(container: ViewGroup, s: String) {
        container.removeAllViews()
        val letterWidth = container.resources.getDimensionPixelSize(DimenRes.letterBoxSize)
        val letterHeight = container.resources.getDimensionPixelSize(DimenRes.letterBoxSize)
        val marginWidth = container.resources.getDimensionPixelSize(DimenRes.letterBoxMargin)
        // A single LayoutParams instance is shared by every box; width and height both come from
        // letterBoxSize, so the boxes are square, with spacing only on the right.
        val params = LinearLayout.LayoutParams(letterWidth, letterHeight)
        params.rightMargin = marginWidth

        for (i in 0 until s.length) {
            val c: Char = s.get(i)
            val letterView = TextView(mFragment.context)
            letterView.layoutParams = params
            letterView.setBackgroundResource(DrawableRes.letterBoxBackground)
            // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX or the size would
            // be scaled a second time.
            letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.resources.getDimension(DimenRes.letterTextSize))
            letterView.gravity = Gravity.CENTER
            if (c != '_') letterView.text = "" + c
            container.addView(letterView)
        }
    }

    /**
     * The outcome is taken from the highest-numbered attempt that has text. For example, attempt 2
     * wrong gives count 1 and progress 4-1=3; attempt 1 correct gives count 3 and progress 1; no
     * attempt text gives count 0 and progress 4.
     */
    override fun showFeedback(trayTask: BelveViaTrayTask?, submissionTask: BelveViaSubmissionTask?,
                              statistics: ArrayList<Any>, trayIndex: Int, progress: Int) {
        val m2 = mFragment
        val viewHolder = m2.reasonsRepository
        val taskView = m2.eventsRepository
        // Readiness is set first; the error path may clear it again in showErrorFeedback.
        taskView?.isReady = true

        var success = false
        var count = 0

        // When correct, count is 3, 2 or 1 for the first, second or third attempt;
        // when wrong, it is the number of attempts still left.
        if (!TextUtils.isEmpty(submissionTask?.attempt3Text)) {
            success = submissionTask != null && submissionTask.isAttempt3Correct
            count = if (success) 1 else 0
        } else if (!TextUtils.isEmpty(submissionTask?.attempt2Text)) {
            success = submissionTask != null && submissionTask.isAttempt2Correct
            count = if (success) 2 else 1
        } else if (!TextUtils.isEmpty(submissionTask?.attempt1Text)) {
            success = submissionTask != null && submissionTask.isAttempt1Correct
            count = if (success) 3 else 2
        } else {
            success = false
            count = 0
        }

        taskView?.tray = trayTask
        taskView?.trayIndex = trayIndex
        taskView?.selectedIndex = progress
        taskView?.submission = submissionTask
        taskView?.trayTasks = statistics
        taskView?.progress = MAX_PROGRESS - count

        if (success) {
            // Sound plays unless muted; with no eventsRepository object at all, it still plays.
            if (taskView == null || !taskView.isMuted) {
                m2.playSound(m2.sounds.get(CountKeys.correctKey))
            }
            viewHolder?.feedbackIcon?.setImageResource(DrawableRes.iconCorrect)
            viewHolder?.backgroundView?.setBackgroundResource(ColorRes2.colorCorrect)
            // In the success branch, count is 1, 2 or 3, so the answer boxes are revealed only
            // when the third attempt was the correct one.
            if (count <= 1) showAnswerFeedback()
            // Moves on to the submission view after 2000 ms with the same arguments; the delay is
            // posted whether or not the answer was revealed.
            m2.handler.postDelayed(Runnable {
                m2.showSubmission(trayTask, submissionTask, statistics, trayIndex, progress)
            }, CORRECT_FEEDBACK_DELAY)
        } else {
            if (taskView == null || !taskView.isMuted) {
                m2.playSound(m2.sounds.get(CountKeys.incorrectKey))
            }
            viewHolder?.feedbackIcon?.setImageResource(DrawableRes.iconIncorrect)
            viewHolder?.backgroundView?.setBackgroundResource(ColorRes2.colorIncorrect)
            showErrorFeedback(trayTask, submissionTask, statistics, trayIndex, progress, count)
            val baseScreen = m2.currentScreen
            if (baseScreen is AssignmentRow) {
                // The row colour is keyed to count, matching the attemptCount that showTask passes
                // for the same state.
                baseScreen.setColor(count)
            }
        }
    }

    /**
     * An absent answer text becomes an empty string, so the letter-box container is cleared and
     * left with no boxes.
     */
    private fun showAnswerFeedback() {
        val viewHolder = mFragment.reasonsRepository
        viewHolder?.feedbackPanel?.visibility = View.VISIBLE
        val letterBoxes = viewHolder?.letterBoxes ?: return
        val text = mFragment.eventsRepository?.nextTray?.text ?: ""
        fillLetterBoxes(letterBoxes, blankBuilder.maskWords(text))
    }

    /**
     * Wrong after attempt 3 (or no attempt) gives count 0: the answer is shown and the flow moves
     * on as for a correct answer. Wrong after attempt 2 gives count 1: the answer is shown and
     * input stays open. Wrong after attempt 1 gives count 2: only isReady is cleared.
     */
    private fun showErrorFeedback(trayTask: BelveViaTrayTask?, submissionTask: BelveViaSubmissionTask?,
                                  statistics: ArrayList<Any>, trayIndex: Int, progress: Int, count: Int) {
        val m2 = mFragment
        val taskView = m2.eventsRepository
        when (count) {
            0 -> {
                showAnswerFeedback()
                m2.handler.postDelayed(Runnable {
                    m2.showSubmission(trayTask, submissionTask, statistics, trayIndex, progress)
                }, CORRECT_FEEDBACK_DELAY)
            }
            1 -> {
                showAnswerFeedback()
                taskView?.isReady = false
            }
            2 -> if (taskView != null) {
                taskView.isReady = false
            }
            else -> if (taskView != null) {
                taskView.isReady = false
            }
        }
    }

    /**
     * The order of the guards matters: the assignment is stored before the tray is checked, so a
     * call with a null tray still records the assignment.
     */
    override fun showTask(assignment: Assignment?, trayTask: BelveViaTrayTask?, statistics: ArrayList<Any>,
                          trayIndex: Int, progress: Int) {
        val baseScreen = mFragment.currentScreen ?: return
        val viewHolder = mFragment.reasonsRepository
        val belveViaView = mFragment.eventsRepository
        if (assignment == null) return
        belveViaView?.assignment = assignment
        if (trayTask == null) return
        belveViaView?.nextTray = trayTask
        belveViaView?.taskIndex = trayIndex

        // Reverses the progress formula of showFeedback: progress 3 gives attemptCount 1, the
        // one-left state, so the answer boxes are shown again on redisplay.
        val attemptCount = MAX_PROGRESS - progress
        viewHolder?.feedbackIcon?.setImageResource(DrawableRes.iconTask)
        when (attemptCount) {
            1 -> showAnswerFeedback()
            else -> viewHolder?.feedbackPanel?.visibility = View.GONE
        }

        // updateToggleIcon writes isMuted back, so passing the current mute value leaves it
        // unchanged while syncing the icon.
        updateToggleIcon(belveViaView != null && belveViaView.isMuted)

        viewHolder?.backgroundView?.setBackgroundResource(ColorRes2.colorNeutral)
        viewHolder?.playButton?.setOnClickListener { onPlayClicked() }
        viewHolder?.expandButton?.setOnClickListener { animateTray(true, true) }
        viewHolder?.collapseButton?.setOnClickListener { animateTray(false, true) }
        // Flips the icon and the row's expanded state together; through updateToggleIcon, this
        // also sets isMuted to the negated pinned value.
        viewHolder?.toggleButton?.setOnClickListener {
            val baseScreen = mFragment.currentScreen
            if (baseScreen is AssignmentRow) {
                updateToggleIcon(!baseScreen.isPinned)
                baseScreen.setExpanded(!baseScreen.isPinned)
            }
        }

        // && binds tighter than ||, so a key event submits only on an Enter key-down. Returning
        // true consumes the action; false lets the default IME handling run.
        viewHolder?.answerField?.setOnEditorActionListener { _, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || keyEvent !=
                    null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val reply = (viewHolder?.answerField?.text ?: "").toString().trim()
                submitAnswer(reply)
                return@setOnEditorActionListener true
            }
            false
        }

        viewHolder?.answerField?.setText("")
        viewHolder?.definitionView?.text = trayTask.definition
        viewHolder?.definitionContainer?.visibility = if (TextUtils.isEmpty(trayTask.definition)) View.GONE else View.VISIBLE

        val definitionString = trayTask.text
        // Splits on single spaces; dropLastWhile removes the empty strings left by trailing
        // spaces.
        val definitionWords: Array<String>? = definitionString?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        val sentenceString = trayTask.sentence
        val blankString = StringBuilder()

        // Blank out the words under test in the example sentence.
        if (definitionWords != null) {
            var i = 0
            while (i < definitionWords.size) {
                // Lower-cases with the root locale and strips non-word characters, so "Cat's"
                // becomes "cats", making the comparison ignore case and punctuation.
                definitionWords[i] = Regex("\\W").replace(definitionWords[i].lowercase(Locale.ROOT), "")
                ++i
            }
            val sentenceWords = sentenceString?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            if (sentenceWords != null) {
                var i = 0
                while (i < sentenceWords.size) {
                    // The normalised form is what gets displayed, so the shown sentence loses
                    // capitals and punctuation. For example, text "cat" and sentence "The Cat
                    // sat." become "the _____ sat".
                    val word = Regex("\\W").replace(sentenceWords[i].lowercase(Locale.ROOT), "")
                    if (i > 0) blankString.append(" ")
                    if (definitionWords.any { w -> w == word }) {
                        blankString.append("_____")
                    } else {
                        blankString.append(word)
                    }
                    ++i
                }
            }
        }

        // When the tray text is null, nothing is built and the view is emptied, but container
        // visibility still follows the sentence alone.
        viewHolder?.sentenceView?.text = blankString.toString()
        viewHolder?.sentenceContainer?.visibility = if (TextUtils.isEmpty(trayTask.sentence)) View.GONE else View.VISIBLE

        // With neither a sentence nor a definition there is nothing to expand, so the button is
        // dimmed to 0.5 alpha and disabled.
        if (TextUtils.isEmpty(sentenceString) && TextUtils.isEmpty(trayTask.definition)) {
            viewHolder?.expandButton?.setAlpha(NO_DETAIL_ALPHA)
            viewHolder?.expandButton?.isEnabled = false
        } else {
            viewHolder?.expandButton?.setAlpha(1f)
            viewHolder?.expandButton?.isEnabled = true
        }

        val audioString = trayTask.fileUrl
        // The property is marked as loading, which onPlayClicked checks to show the loading tab
        // while the file is locked.
        if (!TextUtils.isEmpty(audioString)) {
            val audioUri = Uri.parse(audioString)
            val audioProperty = FileAsyncProperty()
            audioProperty.remoteUri = audioUri
            audioProperty.isLoading = true
            belveViaView?.fileProperty = audioProperty
        }

        baseScreen.invalidateOptionsMenu()
        if (baseScreen is AssignmentRow) {
            baseScreen.setColor(attemptCount)
        }

        // With animate false the duration is 0, restoring the stored expanded state without
        // visible motion.
        animateTray(belveViaView != null && belveViaView.isCompleted, false)
        // A stored submission is replayed from the values that showFeedback saved; missing
        // trayTasks fall back to an empty list.
        if (belveViaView != null && belveViaView.submission != null) {
            showFeedback(belveViaView.tray, belveViaView.submission, belveViaView.trayTasks ?: ArrayList(),
                    belveViaView.trayIndex, belveViaView.selectedIndex)
        }
    }

    /**
     * A blank answer only selects the error tab. Missing preferences, user, assignment or tray, or
     * a finished task, return silently without sending anything.
     */
    fun submitAnswer(answer: String) {
        val m2 = mFragment
        val baseScreen = m2.currentScreen ?: return
        val storage = PreferencesHelper.getPreferences(mFragment) ?: return
        if (answer.isBlank()) {
            baseScreen.setSelectedTab(Codes.tabError, 0)
            return
        }
        // The user is stored as JSON under the User class name and parsed with UserJsonAdapter
        // registered.
        val key = User::class.java.name
        val userString = storage.getString(key, null) ?: return
        val jsonParser = JsonBuilder()
        jsonParser.registerAdapter(User::class.java, UserJsonAdapter())
        val thisUser = jsonParser.build().fromJson(userString, User::class.java)
        if (thisUser == null) return
        val taskView = m2.eventsRepository
        val thisAssignment = taskView?.assignment
        if (taskView == null || thisAssignment == null) return
        val thisTray = taskView.nextTray
        if (thisTray == null) return
        if (taskView.isFinished) return
        taskView.isReady = true
        val request = AnswerBelveViaRequest(thisAssignment, thisTray, taskView.taskIndex, thisUser.id, answer)
        // The counter is raised before the request runs, so the pending indicator is visible while
        // it is outstanding; updateAttemptCounter(false) lowers it.
        updateAttemptCounter(true)
        request.execute(baseScreen)
    }

    /**
     * isCompleted is written first, so it reflects the requested state even if the views are
     * missing. A true flag grows trayView and hides collapsedView; a false flag does the reverse.
     */
    fun animateTray(collapsed: Boolean, animate: Boolean) {
        val taskView = mFragment.eventsRepository
        val viewHolder = mFragment.reasonsRepository
        taskView?.isCompleted = collapsed
        val duration = (if (animate) ANIMATION_DURATION else 0).toLong()
        if (collapsed) {
            mFragment.hideKeyboard()
            // Measuring with an UNSPECIFIED spec of 0 yields the content's natural height, the
            // target of the grow animation.
            val specSize: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            viewHolder?.trayView?.measure(specSize, specSize)
            val height: Int = viewHolder?.trayView?.measuredHeight ?: 0
            val animator = ValueAnimator.ofInt(0, height)
            animator.duration = duration
            val params = viewHolder?.trayView?.layoutParams
            // The height is forced to 0 and the view made visible before starting, so it grows
            // from nothing instead of flashing at full size.
            params?.height = 0
            viewHolder?.trayView?.layoutParams = params
            viewHolder?.trayView?.visibility = View.VISIBLE
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as? Int ?: 0
                val params = viewHolder?.trayView?.layoutParams
                params?.height = value
                viewHolder?.trayView?.layoutParams = params
                viewHolder?.trayView?.alpha = value.toFloat() / height.toFloat()
            }

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Replacing the fixed height with WRAP_CONTENT lets the tray resize later when
                    // its content changes.
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    viewHolder?.trayView?.layoutParams = params
                    viewHolder?.trayView?.visibility = View.VISIBLE
                    viewHolder?.trayView?.alpha = 1f
                    viewHolder?.collapsedView?.visibility = View.GONE
                }
            })
            animator.start()
        } else {
            // Shrinks from the current laid-out height; the height is left at 0, which the grow
            // path resets when it finishes.
            val height: Int = viewHolder?.trayView?.height ?: 0
            val animator = ValueAnimator.ofInt(height, 0)
            animator.duration = duration
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as? Int ?: 0
                val params = viewHolder?.trayView?.layoutParams
                params?.height = value
                viewHolder?.trayView?.layoutParams = params
                viewHolder?.trayView?.alpha = value.toFloat() / height.toFloat()
            }

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    viewHolder?.trayView?.visibility = View.GONE
                    viewHolder?.trayView?.alpha = 0f
                    viewHolder?.collapsedView?.visibility = View.VISIBLE
                }
            })
            animator.start()
        }
    }

    /**
     * A true argument shows the pause icon and sets isMuted to true. With no current screen, it
     * returns before touching either.
     */
    fun updateToggleIcon(expand: Boolean) {
        if (mFragment.currentScreen == null) return
        val viewHolder = mFragment.reasonsRepository
        val taskView = mFragment.eventsRepository
        if (expand) {
            viewHolder?.toggleButton?.setImageResource(AppIconRes.iconPause)
            viewHolder?.toggleButton?.contentDescription = mFragment.getString(StringIds.pauseDescription)
        } else {
            viewHolder?.toggleButton?.setImageResource(AppIconRes.iconPlay)
            viewHolder?.toggleButton?.contentDescription = mFragment.getString(StringIds.playDescription)
        }
        taskView?.isMuted = expand
    }

    /**
     * While locked, it only reports loading when the audio is still loading, and otherwise does
     * nothing. When not locked, or with no eventsRepository object, it requests playback and shows
     * completion once the task is submitted.
     */
    override fun onPlayClicked() {
        val m2 = mFragment
        val taskView = m2.eventsRepository
        if (taskView != null && taskView.isLocked) {
            if (taskView.fileProperty != null && taskView.fileProperty?.isLoading == true) {
                val baseScreen = m2.currentScreen
                baseScreen?.setSelectedTab(Codes.tabLoading, 0)
            }
        } else {
            taskView?.isPlayRequested = true
            if (taskView != null && taskView.isSubmitted) {
                m2.showComplete()
            }
        }
    }

    /**
     * A downloaded local file is opened. An error message is shown only once loading has stopped
     * and an error type is set, so a still-loading property is ignored.
     */
    override fun onAudioResult(audioProperty: FileAsyncProperty?) {
        val m2 = mFragment
        val baseScreen = m2.currentScreen ?: return
        if (audioProperty == null) return
        val audioFile = audioProperty.localUri
        if (audioFile != null) {
            m2.openImage(audioFile)
        } else {
            val errorType = audioProperty.errorType
            if (!audioProperty.isLoading && errorType != null) {
                val contentView = m2.reasonsRepository?.contentView
                if (contentView != null) {
                    val messageId = baseScreen.context.getString(Codes.errorMessage)
                    taskRunner.showMessage(contentView, messageId, -1)
                }
            }
        }
    }

    /**
     * The pending count never drops below 0, and the indicator is shown only while it is above 0.
     * For example, two submissions and one result leave 1, so it stays visible. A decrement also
     * clears isReady.
     */
    override fun updateAttemptCounter(increment: Boolean) {
        val viewHolder = mFragment.reasonsRepository
        val taskView = mFragment.eventsRepository
        if (increment) {
            if (taskView != null) {
                taskView.pendingRequests = taskView.pendingRequests + 1
            }
        } else {
            taskView?.isReady = false
            if (taskView != null && taskView.pendingRequests > 0) {
                taskView.pendingRequests = taskView.pendingRequests - 1
            }
        }
        viewHolder?.attemptCounter?.visibility = if (taskView == null || taskView.pendingRequests <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Passes the audio result on to testData only while a screen exists and isEnabled holds.
     */
    override fun forwardAudio(audioProperty: FileAsyncProperty?) {
        val m2 = mFragment
        if (m2.currentScreen == null || !isEnabled) return
        val testData = m2.testData
        if (testData == null) return
        testData.onAudioResult(audioProperty)
    }

    /**
     * MAX_PROGRESS ties the formulas together: showFeedback stores progress as 4 minus count, and
     * showTask recovers count as 4 minus progress.
     */
    companion object {
        private val MAX_PROGRESS = 4
        private val ANIMATION_DURATION = 300
        private val NO_DETAIL_ALPHA = 0.5f
        private val CORRECT_FEEDBACK_DELAY = 2000L
    }
}
