/*
 * Carries the outcome of an operation between components: an optional result string, an optional
 * AppError, an optional Bundle of extra data, and two counters. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them, and CREATOR delegates to that
 * constructor.
 */
package uk.co.pelrevan.android.models

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.errors.AppError

@Keep
class Result : Parcelable {

    var result: String? = null
    var error: AppError? = null
    var data: Bundle? = null
    var loadedQty: Int = 0
    var allQty: Int = 0

    constructor() {}

    constructor(result: String) {
        this.result = result
    }

    constructor(`in`: Parcel) {
        result = `in`.readString()
        // The AppError class loader is passed so the nested parcelable can be instantiated, and a
        // null written by writeParcelable reads back as null.
        error = `in`.readParcelable<AppError>(AppError::class.java.classLoader)
        // A Bundle may hold custom parcelables, so it needs this class loader to unmarshal them.
        data = `in`.readBundle(Result::class.java.classLoader)
        loadedQty = `in`.readInt()
        allQty = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(result)
        // A null error is allowed, and writeParcelable writes a null marker for it.
        dest.writeParcelable(error, 0)
        dest.writeBundle(data)
        dest.writeInt(loadedQty)
        dest.writeInt(allQty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
            override fun createFromParcel(source: Parcel): Result {
                return Result(source)
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

}
