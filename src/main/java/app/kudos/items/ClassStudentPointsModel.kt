/*
 * Wraps a KudosClassStudent as a non-header adapter row that shows the student's positive and
 * negative point totals, with one row-level flag for the points display state. The getters read
 * through to the student. extract builds a createEmpty student with the same id and consumes the
 * wrapped one into it. Parceling writes the student followed by the flag.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ClassStudentPointsModel(private var model: KudosClassStudent) : BaseAdapterModel() {

    var isDisplayPointsState = false

    private constructor(parcel: Parcel) : this(parcel.readParcelable<KudosClassStudent>(KudosClassStudent::class.java.classLoader)
            ?: KudosClassStudent.createEmpty()) {
        // Read after the student to mirror the order in writeToParcel; only the value 1 restores
        // true.
        isDisplayPointsState = parcel.readInt() == 1
    }

    fun extract(): KudosClassStudent = KudosClassStudent.createEmpty()
            .also { extract ->
                extract.id = model.id
                extract.consume(model)
            }

    override fun shouldUseAsHeader(): Boolean = false

    val id get() = model.id

    val avatar get() = model.avatar

    val forename get() = model.forename

    val surname get() = model.surname

    val positivePoints get() = model.totalPositivePoints

    val negativePoints get() = model.totalNegativePoints

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeInt(if (isDisplayPointsState) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassStudentPointsModel> {
            override fun createFromParcel(parcel: Parcel): ClassStudentPointsModel = ClassStudentPointsModel(parcel)

            override fun newArray(size: Int): Array<ClassStudentPointsModel?> = arrayOfNulls(size)
        }
    }
}
