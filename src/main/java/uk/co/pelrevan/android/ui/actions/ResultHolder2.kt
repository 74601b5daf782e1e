/*
 * Carries one optional Result between actions and can be put into a Parcel or Bundle. The field is
 * written and read as a single nested parcelable, so writeToParcel and the private Parcel
 * constructor must keep the same order if fields are added. A null result goes through the parcel
 * and comes back as null.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result

class ResultHolder2 : ResultHolder, Parcelable {

    private var result: Result? = null

    override fun getResult(): Result? = result

    fun setResult(value: Result?) {
        result = value
    }

    constructor()

    private constructor(parcel: Parcel) {
        // The Result class loader lets the parcel find the Result type when it rebuilds the nested
        // object.
        result = parcel.readParcelable<Result>(Result::class.java.classLoader)
    }

    /**
     * Wraps this holder in a Bundle, keyed by the [Result] class name.
     */
    @Suppress("unused")
    fun toResult(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(Result::class.java.name, this)

        return bundle
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag value 0 is written, whatever flags this method receives.
        dest.writeParcelable(result, 0)
    }

    override fun describeContents(): Int
            = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ResultHolder2> {
            override fun createFromParcel(source: Parcel): ResultHolder2 = ResultHolder2(source)
            override fun newArray(size: Int): Array<ResultHolder2?> = arrayOfNulls(size)
        }
    }
}
