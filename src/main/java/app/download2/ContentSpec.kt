package app.download2

import android.os.Parcelable
import app.component.BackgroundContext

/**
 * A download that RequestManager tracks by id and that DefaultLrtService runs from its parcel; the
 * attachment tasks implement it.
 */
interface ContentSpec : Parcelable {
    val id: String
    val url: String?
    var resultUrl: String?

    fun execute(backgroundContext: BackgroundContext, lrtManager: AttachmentPrefs)
}
