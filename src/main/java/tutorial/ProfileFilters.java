/*
 * Singleton that builds the tutorial list. When hintsEnabled is false, the list holds four
 * TutorialItems in fixed order, each with a title id, a text id and a single TutorialFrame pairing
 * an image with the long 0x0BB8L.
 */
package tutorial;

import app.collections.CollectionUtils;
import app.constants.ItemIds;

import java.util.List;

import app.navigation4.AppIconRes;

import uk.co.pelrevan.android.models.TutorialFrame;
import uk.co.pelrevan.android.models.TutorialItem;

public final class ProfileFilters {
	/**
	 * The private constructor leaves INSTANCE as the shared instance, and getItems reads no
	 * fields.
	 */
	public static final ProfileFilters INSTANCE = new ProfileFilters();

	private ProfileFilters() {
	}

	// Returns the tutorial items only when the flag is not set
	public final List getItems(boolean hintsEnabled) {
		// Every call with false constructs new TutorialItem and TutorialFrame objects, while true
		// returns CollectionUtils.emptyList.
		return !hintsEnabled ? CollectionUtils.listOf(new TutorialItem[]{
			new TutorialItem(
				ItemIds.firstTutorialTitle,
				ItemIds.firstTutorialText,
				CollectionUtils.singletonList(
					new TutorialFrame(AppIconRes.firstTutorialImage, 0x0BB8L)
				)
			), new TutorialItem(
				ItemIds.secondTutorialTitle,
				ItemIds.secondTutorialText,
				CollectionUtils.singletonList(
					new TutorialFrame(AppIconRes.secondTutorialImage, 0x0BB8L)
				)
			), new TutorialItem(
				ItemIds.thirdTutorialTitle,
				ItemIds.thirdTutorialText,
				CollectionUtils.singletonList(
					new TutorialFrame(AppIconRes.thirdTutorialImage, 0x0BB8L)
				)
			), new TutorialItem(
				ItemIds.fourthTutorialTitle,
				ItemIds.fourthTutorialText,
				CollectionUtils.singletonList(
					new TutorialFrame(AppIconRes.fourthTutorialImage, 0x0BB8L)
				)
			)
		}) : CollectionUtils.emptyList();
	}
}
