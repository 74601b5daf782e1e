/*
 * Declares the contract every navigation intent shares: parcelable arguments, feed items for the
 * destination, toolbar, bottom view and display, a user type, a profile-based support check and a
 * link to a parent intent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import androidx.annotation.Keep

import app.navigation2.FeedContent
import app.navigation2.FeedHeader
import app.navigation2.FeedItemParcel
import app.navigation2.FeedSection
import app.navigation2.SizedFeedItem

import intentholder.HasJetpackFragmentIntent

import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType

@Keep
interface JetpackFragmentIntent : AppEntity, HasJetpackFragmentIntent {

  val navigationArguments: FeedItemParcel
  val destinationArguments: SizedFeedItem
  val toolbarArguments: FeedHeader?
  val bottomViewArguments: FeedSection?
  val displayArguments: FeedContent?

  val userType: UserType?

  /** Filter the intents based on profile and private school DTO */
  fun isSupportedForProfile(
    profile: Profile,
    private: SchoolPrivateInfo?
  ): Boolean

  /**
   * Because this is a var, callers can attach or replace the parent after construction. The
   * implementations shown parcel it after their arguments.
   */
  var parentLevelFragmentIntent: JetpackFragmentIntent?

  override val jetpackFragmentIntent: JetpackFragmentIntent
}
