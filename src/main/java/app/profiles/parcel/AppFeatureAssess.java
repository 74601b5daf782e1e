/*
 * A marker interface for objects that can be passed as Parcelables.
 */
package app.profiles.parcel;

import android.os.Parcelable;

public interface AppFeatureAssess extends Parcelable {
}
