/*
 * Represents one row of a class-group list. The row is either a text header or a ClassGroup entry,
 * depending on which public constructor builds it. Header rows have no model, so the getters fall
 * back to an empty string, zero or N/A. formatGroupLabel is in the companion so the filter label
 * can be built without a row instance.
 */
package app.kudos.items

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ClassGroupModel : BaseAdapterModel {

    private var model: ClassGroup? = null

    /**
     * Not written to the parcel, so it resets to ALL_IN_ONE after restoring.
     */
    var itemStyle: ClassGroupItemStyle = ClassGroupItemStyle.ALL_IN_ONE

    var header: String? = null

    var isFavourite = false

    constructor(header: String) : super() {
        this.header = header
    }

    constructor(model: ClassGroup) {
        this.model = model
    }

    private constructor(parcel: Parcel) {
        model = parcel.readParcelable(ClassGroup::class.java.classLoader)
        header = parcel.readString()
        isFavourite = parcel.readInt() == 1
    }

    override fun describeContents(): Int = 0

    /**
     * A row is a header exactly when header text is set. The parcel constructor restores header,
     * so this choice survives parceling.
     */
    override fun shouldUseAsHeader(): Boolean = header != null

    fun getName(): String = model?.name ?: ""

    fun getYear(): String = model?.year ?: ""

    fun getStudentsCount(): Int = model?.getStudentIds()?.size ?: 0

    fun getId(): Long = model?.id ?: 0

    fun getFilterGroup(context: Context?, isFullLabel: Boolean): String = model?.let {
        formatGroupLabel(it, context, isFullLabel, isFavourite)
    } ?: NA

    /**
     * For a header row this returns the bare createEmpty result, since there is no model to take
     * an id or fields from.
     */
    fun extract(): ClassGroup = ClassGroup.createEmpty()
            .also {
                model?.let { mdl ->
                    it.id = mdl.id
                    it.consume(mdl)
                }
            }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeString(header)
        dest.writeInt(if (isFavourite) 1 else 0)
    }

    companion object {
        private const val NA = "N/A"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassGroupModel> {
            override fun createFromParcel(parcel: Parcel): ClassGroupModel = ClassGroupModel(parcel)

            override fun newArray(size: Int): Array<ClassGroupModel?> = arrayOfNulls(size)
        }

        /**
         * Full label with isFavourite true gives the last-viewed string, or N/A when context is
         * null. Every other case gives the group's year, or N/A when year is null.
         */
        fun formatGroupLabel(classGroup: ClassGroup, context: Context?, isFullLabel: Boolean,
                isFavourite: Boolean): String = if (isFullLabel) {
            if (isFavourite) {
                context?.getString(StringIds.sKudos_dialog_last_viewed) ?: NA
            } else {
                classGroup.year ?: NA
            }
        } else {
            classGroup.year ?: NA
        }
    }

    enum class ClassGroupItemStyle {
        ALL_IN_ONE, TOP, MIDDLE, BOTTOM
    }
}
