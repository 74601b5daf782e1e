package app.format

import android.os.Parcel

/**
 * Any non-zero int reads as true, which matches the 1/0 that writeBoolean writes.
 */
fun Parcel.readBoolean(): Boolean {
    return readInt() != 0
}

fun Parcel.writeBoolean(b: Boolean) {
    writeInt(if (b) 1 else 0)
}

/**
 * The same reads and writes for callers that name the holder.
 */
object ParcelUtils {

    @JvmStatic
    fun readBoolean(parcel: Parcel): Boolean = parcel.readInt() != 0

    @JvmStatic
    fun writeBoolean(parcel: Parcel, b: Boolean) = parcel.writeInt(if (b) 1 else 0)
}
