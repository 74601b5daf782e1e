/*
 * Holds fixed tutorial content as a stateless singleton: each getter builds a fresh List of
 * TutorialItem, each item joining a title id, a text id and a one-frame list whose TutorialFrame
 * pairs an image with the same 3000L value. Ids come from StringIds, RequestCodes and AppIconRes.
 * Nothing is cached, so every call makes new objects, and the content depends only on which getter
 * is called and, for getFeatureTutorial, its flag.
 */
package app.tutorial;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.navigation4.AppIconRes;
import app.navigation4.StringIds;

import uk.co.pelrevan.android.models.TutorialFrame;
import uk.co.pelrevan.android.models.TutorialItem;

import app.config.RequestCodes;

public final class TutorialItems {
   /**
    * Set once in the static initializer; the private constructor leaves it as the only instance.
    */
   public static final TutorialItems INSTANCE;

   private TutorialItems() {
   }

   /**
    * Four items under one StringIds title; step 1 text is the alternate one, steps 2 to 4 reuse
    * the shared RequestCodes texts, and only the third image differs from the default set.
    */
   public final List getAlternateTutorial() {
      return CollectionsKt.listOf(new TutorialItem[]{
              new TutorialItem(StringIds.alternateTutorialTitle, StringIds.alternateTutorialStep1,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage1, 3000L))),
              new TutorialItem(StringIds.alternateTutorialTitle, RequestCodes.tutorialStep2,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage2, 3000L))),
              new TutorialItem(StringIds.alternateTutorialTitle, RequestCodes.tutorialStep3,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.alternateTutorialImage3, 3000L))),
              new TutorialItem(StringIds.alternateTutorialTitle, RequestCodes.tutorialStep4,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage4, 3000L)))});
   }

   /**
    * Same four-step shape as the alternate list, but with the default title, default step 1 text
    * and default third image; images 1, 2 and 4 are shared.
    */
   public final List getDefaultTutorial() {
      return CollectionsKt.listOf(new TutorialItem[]{
              new TutorialItem(RequestCodes.defaultTutorialTitle, RequestCodes.defaultTutorialStep1,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage1, 3000L))),
              new TutorialItem(RequestCodes.defaultTutorialTitle, RequestCodes.tutorialStep2,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage2, 3000L))),
              new TutorialItem(RequestCodes.defaultTutorialTitle, RequestCodes.tutorialStep3,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.defaultTutorialImage3, 3000L))),
              new TutorialItem(RequestCodes.defaultTutorialTitle, RequestCodes.tutorialStep4,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage4, 3000L)))});
   }

   /**
    * True gives three items, each with its own title, text and image; false gives an empty list,
    * never null.
    */
   public final List getFeatureTutorial(boolean enabled) {
      return enabled ? CollectionsKt.listOf(new TutorialItem[]{
              new TutorialItem(RequestCodes.featureTutorialTitle1, RequestCodes.featureTutorialText1,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.featureTutorialImage1, 3000L))),
              new TutorialItem(RequestCodes.featureTutorialTitle2, RequestCodes.featureTutorialText2,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.featureTutorialImage2, 3000L))),
              new TutorialItem(RequestCodes.featureTutorialTitle3, RequestCodes.featureTutorialText3,
                      CollectionsKt.listOf(new TutorialFrame(AppIconRes.featureTutorialImage3, 3000L)))})
              : CollectionsKt.emptyList();
   }

   /**
    * Single-item list using the first tutorial image.
    */
   public final List getIntroTutorial() {
      return CollectionsKt.listOf(new TutorialItem(RequestCodes.introTutorialTitle, RequestCodes.introTutorialText,
              CollectionsKt.listOf(new TutorialFrame(AppIconRes.tutorialImage1, 3000L))));
   }

   /**
    * Single-item list with its own summary image.
    */
   public final List getSummaryTutorial() {
      return CollectionsKt.listOf(new TutorialItem(RequestCodes.summaryTutorialTitle, RequestCodes.summaryTutorialText,
              CollectionsKt.listOf(new TutorialFrame(AppIconRes.summaryTutorialImage, 3000L))));
   }

   static {

      INSTANCE = new TutorialItems();
   }
}
