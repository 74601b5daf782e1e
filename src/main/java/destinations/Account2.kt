package destinations

import android.os.Parcelable

/**
 * A screen the app can navigate to. Navigators take it, features hand it out, and it travels in
 * intents and bundles, so it is Parcelable.
 */
interface Account2 : Parcelable
