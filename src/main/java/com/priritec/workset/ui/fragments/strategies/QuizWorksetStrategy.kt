/*
 * Supplies the quiz flavour of a task's details: each text getter picks a plural string through
 * the resource provider, and applyFlavorToUi sets the action button's visibility from the receiver
 * item. It adds no menu and no tutorial. The class is open, so a subclass can replace any of these
 * texts or the button rule.
 */
package com.priritec.workset.ui.fragments.strategies

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import fragmentargs.ResourceProvider
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.TutorialItem

/**
 * The student's wording and take button on a task's details: a quiz or spelling test she still has
 * attempts at shows the button that takes it.
 */
@Parcelize
open class QuizWorksetStrategy : WorksetTextStrategy {

    /**
     * Quantity 1 always picks the singular form; the coin text is only a format argument and plays
     * no part in the plural choice.
     */
    override fun getHandInOnlineText(resourceProvider: ResourceProvider, totalHeroCoinsText: String): String =
        resourceProvider.getQuantityString(R.plurals.hand_in_online, 1, totalHeroCoinsText)

    /**
     * The platform comes before the coins, the order the string's placeholders are filled in.
     */
    override fun getHandInThirdPartyText(resourceProvider: ResourceProvider, totalHeroCoinsText: String, platformString: String): String =
        resourceProvider.getQuantityString(R.plurals.hand_in_third_party, 1, platformString, totalHeroCoinsText)

    override fun getHandInInClassText(resourceProvider: ResourceProvider, totalHeroCoinsText: String): String =
        resourceProvider.getQuantityString(R.plurals.hand_in_in_class, 1, totalHeroCoinsText)

    /**
     * questionTime both picks the plural form and fills the number: 1 selects the singular form,
     * 30 the plural.
     */
    override fun getTimeToAnswerQuestionText(resourceProvider: ResourceProvider, questionTime: Int): String =
        resourceProvider.getQuantityString(R.plurals.time_to_answer_question, questionTime, questionTime)

    override fun getVoiceWillPlayTheWordText(resourceProvider: ResourceProvider): String =
        resourceProvider.getQuantityString(R.plurals.voice_will_play_the_word, 1)

    /**
     * The count is fixed at 3 for both the plural choice and the number shown.
     */
    override fun getThreeAttemptsSpellingText(resourceProvider: ResourceProvider): String =
        resourceProvider.getQuantityString(R.plurals.spelling_attempts, 3, 3)

    override fun getTimeToCompleteText(resourceProvider: ResourceProvider, timeTotal: String, timeText: String): String =
        resourceProvider.getQuantityString(R.plurals.time_to_complete, 1, timeTotal, timeText)

    /**
     * A quizMaxAttempts of 1 picks the singular form and 2 the plural, with the same value filled
     * into the text.
     */
    override fun getMaxAttemptsQuizText(resourceProvider: ResourceProvider, quizMaxAttempts: Int): String =
        resourceProvider.getQuantityString(R.plurals.quiz_max_attempts, quizMaxAttempts, quizMaxAttempts)

    override fun getTutorialItems(fragment: WorksetDetailsFragmentComponent): List<TutorialItem> = emptyList()

    /**
     * Left empty, so this flavour adds no menu items.
     */
    override fun createOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun applyFlavorToUi(fragment: WorksetDetailsFragmentComponent, hasNextPage: Boolean, receiverItem: WorksetReceiverItem?) {
        // A null item, one with all attempts used, or any type other than quiz or spelling test
        // gives false; type names match whatever their letter case.
        val takeable = receiverItem != null && !receiverItem.isFinishedAllAttempts &&
            (receiverItem.assignmentType.equals(Assignment.AssignmentKind.QUIZ.typeName, ignoreCase = true) ||
                receiverItem.assignmentType.equals(Assignment.AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true))
        // GONE rather than INVISIBLE, so the hidden button takes no space; with no
        // reasonsRepository or button, nothing changes.
        fragment.reasonsRepository?.actionButton?.visibility = if (takeable) View.VISIBLE else View.GONE
    }
}
