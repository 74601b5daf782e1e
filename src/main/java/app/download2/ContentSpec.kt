package app.download2

import android.os.Parcelable

/**
 * A download that RequestManager tracks by id and that DefaultLrtService runs from its parcel; the
 * attachment tasks implement it.
 */
interface ContentSpec : Parcelable {
    val id: String
    val url: String?
    var resultUrl: String?
}
