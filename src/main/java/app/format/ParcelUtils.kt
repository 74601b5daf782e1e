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
