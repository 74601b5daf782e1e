/*
 * Declares a Parcelable strategy that builds the display strings for workset details through a
 * ResourceProvider. Caller-formatted pieces such as coin totals, platform names and time text are
 * passed in ready-made, and raw counts are passed as ints. It also supplies tutorial items, fills
 * an options menu, and applies its settings to a WorksetDetailsFragmentComponent.
 */
package com.priritec.workset.ui.fragments.strategies;

import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;

import fragmentargs.ResourceProvider;

import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent;
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem;

import java.util.List;

import uk.co.pelrevan.android.models.TutorialItem;

public interface WorksetTextStrategy extends Parcelable {
    /**
     * totalHeroCoinsText arrives already formatted, so the implementation only places it into its
     * text.
     */
    String getHandInOnlineText(ResourceProvider resourceProvider, String totalHeroCoinsText);
    String getHandInThirdPartyText(ResourceProvider resourceProvider, String totalHeroCoinsText, String platformString);
    String getHandInInClassText(ResourceProvider resourceProvider, String totalHeroCoinsText);
    /**
     * questionTime is a raw int, and its unit is left to the implementation.
     */
    String getTimeToAnswerQuestionText(ResourceProvider resourceProvider, int questionTime);
    String getVoiceWillPlayTheWordText(ResourceProvider resourceProvider);
    String getThreeAttemptsSpellingText(ResourceProvider resourceProvider);
    String getTimeToCompleteText(ResourceProvider resourceProvider, String timeTotal, String timeText);
    /**
     * quizMaxAttempts is a raw int count that the implementation formats into the text.
     */
    String getMaxAttemptsQuizText(ResourceProvider resourceProvider, int quizMaxAttempts);

    List<TutorialItem> getTutorialItems(WorksetDetailsFragmentComponent fragment);
    void createOptionsMenu(Menu menu, MenuInflater inflater);
    /**
     * Takes whether a next page exists and the WorksetReceiverItem to show, and applies them to
     * the fragment's UI.
     */
    void applyFlavorToUi(WorksetDetailsFragmentComponent fragment, boolean hasNextPage, WorksetReceiverItem receiverItem);
}
