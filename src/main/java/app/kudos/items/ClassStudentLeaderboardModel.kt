/*
 * Wraps a KudosClassStudent as a leaderboard row that is never a header. It adds per-row display
 * state: position, style, a points-display toggle and focus. The getters read from the wrapped
 * student, and the total is derived rather than stored. Only the student and the two boolean flags
 * go through the parcel.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ClassStudentLeaderboardModel(private var model: KudosClassStudent) : BaseAdapterModel() {

    /**
     * Like itemStyle, this is not parceled, so after restoring it returns to 0 and itemStyle to
     * COMBINED.
     */
    var leaderboardPosition = 0

    var itemStyle: LeaderboardItemStyle = LeaderboardItemStyle.COMBINED

    var isDisplayPointsState = false

    var isFocused = false

    private constructor(parcel: Parcel) : this(parcel.readParcelable<KudosClassStudent>(KudosClassStudent::class.java.classLoader)
            ?: KudosClassStudent.createEmpty()) {
        isDisplayPointsState = parcel.readInt() == 1
        isFocused = parcel.readInt() == 1
    }

    fun extract(): KudosClassStudent = KudosClassStudent.createEmpty()
            .also { extract ->
                extract.id = model.id
                extract.consume(model)
            }

    override fun shouldUseAsHeader(): Boolean = false

    fun getId() = model.id

    fun getAvatar() = model.avatar

    fun getForename() = model.forename

    fun getSurname() = model.surname

    fun getPositivePoints() = model.totalPositivePoints

    fun getNegativePoints() = model.totalNegativePoints

    /**
     * The net score is positive minus negative points. For example, 12 positive and 5 negative
     * give 7, and a negative total larger than the positive one gives a value below zero.
     */
    fun getTotalPoints() = model.totalPositivePoints - model.totalNegativePoints

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeInt(if (isDisplayPointsState) 1 else 0)
        dest.writeInt(if (isFocused) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassStudentLeaderboardModel> {
            override fun createFromParcel(parcel: Parcel): ClassStudentLeaderboardModel = ClassStudentLeaderboardModel(parcel)

            override fun newArray(size: Int): Array<ClassStudentLeaderboardModel?> = arrayOfNulls(size)
        }
    }

    enum class LeaderboardItemStyle {
        COMBINED, POSITIVE, NEGATIVE
    }
}
