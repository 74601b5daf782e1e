/*
 * Bundles homework trays, their tasks and the tasks' attachments as three typed lists in one
 * Parcelable. Each list is written with writeTypedList and read back with readTypedList, in the
 * same order, into the empty lists that already exist. Unlike the id-based items, equality
 * compares the full contents of all three lists.
 */
package com.priritec.workset.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask
import java.util.ArrayList
import java.util.Arrays

@Keep
class WorksetTeacherDetailsHomeworkTraysAggregate() : Parcelable {
    var homeworkTrays: ArrayList<HomeworkTray> = ArrayList()
    var homeworkTrayTasks: ArrayList<HomeworkTrayTask> = ArrayList()
    var homeworkTrayTaskAttachments: ArrayList<Attachment> = ArrayList()

    constructor(parcel: Parcel) : this() {
        // The lists created by the primary constructor must exist before readTypedList fills them.
        parcel.readTypedList(homeworkTrays, HomeworkTray.CREATOR)
        parcel.readTypedList(homeworkTrayTasks, HomeworkTrayTask.CREATOR)
        parcel.readTypedList(homeworkTrayTaskAttachments, Attachment.CREATOR)
    }

    /**
     * Assigns the lists themselves, so this object and model share them afterwards, and a change
     * to one list shows in both.
     */
    fun consume(model: WorksetTeacherDetailsHomeworkTraysAggregate) {
        homeworkTrays = model.homeworkTrays
        homeworkTrayTasks = model.homeworkTrayTasks
        homeworkTrayTaskAttachments = model.homeworkTrayTaskAttachments
    }

    override fun equals(other: Any?): Boolean {
        return other is WorksetTeacherDetailsHomeworkTraysAggregate &&
            homeworkTrays == other.homeworkTrays &&
            homeworkTrayTasks == other.homeworkTrayTasks &&
            homeworkTrayTaskAttachments == other.homeworkTrayTaskAttachments
    }

    /**
     * Hashes only the three list sizes, which equal aggregates always share, so the hash stays
     * consistent with equals; for example, 2 trays, 5 tasks and 0 attachments hash the array [2,
     * 5, 0].
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(homeworkTrays.size, homeworkTrayTasks.size, homeworkTrayTaskAttachments.size))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(homeworkTrays)
        dest.writeTypedList(homeworkTrayTasks)
        dest.writeTypedList(homeworkTrayTaskAttachments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorksetTeacherDetailsHomeworkTraysAggregate> =
            object : Parcelable.Creator<WorksetTeacherDetailsHomeworkTraysAggregate> {
                override fun createFromParcel(source: Parcel): WorksetTeacherDetailsHomeworkTraysAggregate =
                    WorksetTeacherDetailsHomeworkTraysAggregate(source)

                override fun newArray(size: Int): Array<WorksetTeacherDetailsHomeworkTraysAggregate?> =
                    arrayOfNulls(size)
            }
    }
}
