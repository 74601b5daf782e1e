/*
 * Makes app errors Android Parcelable, so they can travel in Bundles and Intents.
 */
package uk.co.pelrevan.android.errors;

import android.os.Parcelable;

public interface AppError extends Parcelable {
}
