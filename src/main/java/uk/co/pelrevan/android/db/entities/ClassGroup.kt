/*
 * Represents a class group whose student and teacher id lists are kept as JSON array text. The get
 * and set pairs convert that text to and from ArrayList<Long>. equals and hashCode look only at
 * id, so two copies with different contents still count as equal. The Parcel constructor and
 * writeToParcel must follow the same field order. createEmpty gives empty strings and "[]" lists
 * instead of nulls.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class ClassGroup() : AppEntity, Correspondable {

    override var id: Long = 0
    var name: String? = null
    var year: String? = null
    var academicYearId: Long = 0
    var isImportedViaSims: Boolean = false
    var schoolId: Long = 0
    /**
     * This holds JSON array text such as "[3,7]". Null or empty text reads as an empty list.
     */
    var mStudentIds: String? = null
    var mTeacherIds: String? = null
    var leftAt: Long = 0
    override var cachedAt: Long = 0

    constructor(p: Parcel) : this() {
        id = p.readLong()
        name = p.readString()
        year = p.readString()
        academicYearId = p.readLong()
        // Any value other than 1 reads as false, which matches the 1/0 encoding in writeToParcel.
        isImportedViaSims = p.readInt() == 1
        schoolId = p.readLong()
        mStudentIds = p.readString()
        mTeacherIds = p.readString()
        leftAt = p.readLong()
        cachedAt = p.readLong()
    }
    
    /**
     * id, leftAt and cachedAt are left untouched. The id lists pass through parse and
     * re-serialise, so a malformed source list arrives here as "[]".
     */
    fun consume(model: ClassGroup) {
        name = model.name
        year = model.year
        academicYearId = model.academicYearId
        isImportedViaSims = model.isImportedViaSims
        schoolId = model.schoolId
        setStudentIds(model.getStudentIds())
        setTeacherIds(model.getTeacherIds())
    }

    override fun equals(other: Any?): Boolean {
        return other is ClassGroup && other.id == id
    }

    override fun isImageDisplayed(context: Context) = false

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = name

    override fun isTransferable(model: AppEntity) = false

    /**
     * Malformed text makes the JSONArray constructor throw before the loop starts, so the result
     * is empty. A non-numeric entry becomes 0 through optLong; for example, "[5,\"x\"]" gives [5,
     * 0].
     */
    fun getStudentIds(): ArrayList<Long> {
        val studentIds = ArrayList<Long>()
        if (!TextUtils.isEmpty(mStudentIds)) {
            val tempArray: JSONArray
            try {
                tempArray = JSONArray(mStudentIds)
                for (i in 0 until tempArray.length()) {
                    studentIds.add(tempArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return studentIds
    }

    fun setStudentIds(ids: ArrayList<Long>) {
        mStudentIds = JSONArray(ids).toString()
    }

    /**
     * This parses mTeacherIds with the same rules as getStudentIds.
     */
    fun getTeacherIds(): ArrayList<Long> {
        val teacherIds = ArrayList<Long>()
        if (!TextUtils.isEmpty(mTeacherIds)) {
            val tempArray: JSONArray
            try {
                tempArray = JSONArray(mTeacherIds)
                for (i in 0 until tempArray.length()) {
                    teacherIds.add(tempArray.optLong(i))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return teacherIds
    }

    fun setTeacherIds(ids: ArrayList<Long>) {
        mTeacherIds = JSONArray(ids).toString()
    }
    
    /**
     * The hash uses only id, to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(year)
        dest.writeLong(academicYearId)
        dest.writeInt(if (isImportedViaSims) 1 else 0)
        dest.writeLong(schoolId)
        dest.writeString(mStudentIds)
        dest.writeString(mTeacherIds)
        dest.writeLong(leftAt)
        dest.writeLong(cachedAt)
    }

    override fun describeContents() = 0

    companion object {
        const val TABLE = "class_groups"

        @JvmField
        val CREATOR: Parcelable.Creator<ClassGroup> = object : Parcelable.Creator<ClassGroup> {
            override fun createFromParcel(source: Parcel): ClassGroup {
                return ClassGroup(source)
            }

            override fun newArray(size: Int): Array<ClassGroup?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Fields not set here keep their defaults: numeric ids 0 and isImportedViaSims false.
         */
        fun createEmpty(): ClassGroup {
            return ClassGroup().apply {
                name = ""
                year = ""
                setStudentIds(ArrayList())
                setTeacherIds(ArrayList())
            }
        }
    }
}
