/*
 * Wraps a single AppFeature as a Parcelable, writing it as one nested parcelable and reading it
 * back through CREATOR and the Parcel constructor.
 */
package app.home.model

import android.os.Parcel
import android.os.Parcelable
import features.AppFeature

data class GridAppFeatureItem(val gridAppFeature: AppFeature): Parcelable {

    /**
     * Reads back what writeToParcel wrote; a null read fails the non-null assertion and throws.
     */
    constructor(source: Parcel) : this(source.readParcelable<AppFeature>(GridAppFeatureItem::class.java.classLoader)!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(gridAppFeature, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GridAppFeatureItem> = object : Parcelable.Creator<GridAppFeatureItem> {
            override fun createFromParcel(source: Parcel): GridAppFeatureItem = GridAppFeatureItem(source)
            override fun newArray(size: Int): Array<GridAppFeatureItem?> = arrayOfNulls(size)
        }
    }
}
