/*
 * Sends one invite-code request on behalf of the signed-in account and turns the answer into a
 * result. It reports completion to the background context on every path.
 */
package uk.co.pelrevan.android.async

import android.os.Parcel
import android.os.Parcelable
import app.component.BackgroundContext
import requests2.InviteCodeRequest
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

/**
 * Links the student an invite code names to the signed-in parent (POST parent_students with the
 * code and her school): "ASYNC/link_student/ok" when the server takes it, the failure it gives
 * otherwise.
 */
class LinkStudentRequest : AsyncOperation {

    private val server: Server?
    private val inviteCode: String?

    constructor(server: Server?, inviteCode: String?) : super() {
        this.server = server
        this.inviteCode = inviteCode
    }

    private constructor(source: Parcel) : super(source) {
        server = source.readParcelable(Server::class.java.classLoader)
        inviteCode = source.readString()
        setResult(source.readParcelable(Result::class.java.classLoader))
    }

    /**
     * The code is part of the id, so different codes make different requests. A null code gives
     * "link_student_null".
     */
    override fun getRequestId(): String = REQUEST_ID + "_" + inviteCode

    override fun process(background: BackgroundContext) {
        val server = server
        if (server != null && inviteCode != null) {
            val validation = InviteCodeValidation().also {
                it.code = inviteCode
                // Without a school, the school id sent is 0.
                it.schoolId = background.getSchool()?.id ?: 0
            }
            val response = sendWebRequest(
                background, InviteCodeRequest(server, false, validation), background.getAccount(), background.getUser()
            )
            // With no response the result stays as it was, which is null unless restored from a
            // Parcel; completion is still reported below.
            if (response != null) {
                setResult(Result(if (response.isSuccessful()) "ASYNC/$REQUEST_ID/ok" else "ASYNC/$REQUEST_ID/error"))
            }
        }
        // Reached on every path, including when the server or the code is missing.
        background.onAsyncComplete(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(server, 0)
        dest.writeString(inviteCode)
        // Written last, to match the setResult read at the end of the Parcel constructor.
        dest.writeParcelable(getResult(), 0)
    }

    companion object {
        const val REQUEST_ID = "link_student"

        @JvmField
        val CREATOR: Parcelable.Creator<LinkStudentRequest> = object : Parcelable.Creator<LinkStudentRequest> {
            override fun createFromParcel(source: Parcel): LinkStudentRequest = LinkStudentRequest(source)

            override fun newArray(size: Int): Array<LinkStudentRequest?> = arrayOfNulls(size)
        }
    }
}
