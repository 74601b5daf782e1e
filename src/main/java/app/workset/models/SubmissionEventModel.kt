/*
 * Adapter row for a submission event list that is either a header, when header is set, or an event
 * backed by a WorksetSubmissionEventItem. Getters read through to the wrapped item and fall back
 * to empty strings, zero or false when no item is present, so header rows can be queried without
 * null checks. The model and header round-trip through a Parcel in a fixed order shared by
 * writeToParcel and the private constructor.
 */
package app.workset.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.priritec.workset.ui.fragments.models.data.WorksetSubmissionEventItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class SubmissionEventModel : BaseAdapterModel {

    var model: WorksetSubmissionEventItem? = null

    var header: CharSequence? = null

    constructor(header: CharSequence?) {
        this.header = header
    }

    constructor(model: WorksetSubmissionEventItem) {
        this.model = model
    }

    /**
     * Builds a new item, copies the id, then lets consume pull the rest from the wrapped item;
     * with no item the blank new instance is returned.
     */
    fun extract(): WorksetSubmissionEventItem {
        return WorksetSubmissionEventItem().also {
            model?.let { model ->
                it.id = model.id
                it.consume(model)
            }
        }
    }

    fun getAttachmentIds(): List<Long> {
        return model?.getAttachmentIds() ?: ArrayList()
    }

    fun getContent(): String {
        return model?.content ?: ""
    }

    fun getCreatedAt(): Long {
        return model?.createdAt ?: 0
    }

    fun getEventType(): String {
        return model?.eventType ?: ""
    }

    fun getId(): String {
        return model?.id ?: ""
    }

    fun getKudosBadgeColor(): String {
        return model?.kudosBadgeColor ?: ""
    }

    fun getKudosBadgeIcon(): String {
        return model?.kudosBadgeIcon ?: ""
    }

    fun getKudosPoints(): Int {
        return model?.kudosPoints ?: 0
    }

    fun getKudosType(): String {
        return model?.kudosType ?: ""
    }

    fun getTeacherId(): Long {
        return model?.teacherId ?: 0
    }

    fun getTeacherName(): String {
        return model?.teacherName ?: ""
    }

    /**
     * Keeps the text before the first space: "first middle last" splits into "first" and "middle
     * last"; an empty or one-word name comes back unchanged.
     */
    fun getUserFirstName(): String {
        return getUserName().split(" ", limit = 2).first()
    }

    fun getUserId(): Long {
        return model?.userId ?: 0
    }

    fun getUserName(): String {
        return model?.userName ?: ""
    }

    fun isAllDataLoaded(): Boolean {
        return model?.isAllDataLoaded ?: false
    }

    fun isFailedUpload(): Boolean {
        return model?.isFailedUpload ?: false
    }

    fun isOffline(): Boolean {
        return model?.isOffline ?: false
    }

    /**
     * A non-null header marks this row as a header, even if model is also set.
     */
    override fun shouldUseAsHeader(): Boolean {
        return header != null
    }

    /**
     * Reads model then header, the same order writeToParcel uses; swapping either side would
     * misread the stream.
     */
    private constructor(parcel: Parcel) {
        model = parcel.readParcelable<WorksetSubmissionEventItem>(WorksetSubmissionEventItem::class.java.classLoader)
        header = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        TextUtils.writeToParcel(header, dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SubmissionEventModel> = object : Parcelable.Creator<SubmissionEventModel> {

            override fun createFromParcel(source: Parcel): SubmissionEventModel {
                return SubmissionEventModel(source)
            }

            override fun newArray(size: Int): Array<SubmissionEventModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
