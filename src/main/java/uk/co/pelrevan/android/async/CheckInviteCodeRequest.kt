/*
 * Validates an invite code against the server and reports the outcome as a Result whose string
 * names the case. process sends an InviteCodeRequest and parses the reply. It rejects a code whose
 * student is already in existingStudentIds, and otherwise adds the code and school details to the
 * parsed validation and returns it in a Bundle. Failed parses are mapped from error keys to result
 * strings. Because the request is Parcelable, the parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package uk.co.pelrevan.android.async

import android.os.Bundle
import android.os.Parcel
import app.homework.InviteCodeValidationParser
import app.model.StateHolder
import app.web.request.InviteCodeRequest
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.errors.ErrorMessageDetail
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import app.component.BackgroundContext
import android.os.Parcelable

class CheckInviteCodeRequest : AsyncOperation {

    private val server: Server?
    private val backgroundMode: Boolean
    private val inviteCode: String?
    private val school: School?
    private var existingStudentIds: ArrayList<Long>? = ArrayList<Long>()

    private var result: Result? = null

    /**
     * Includes the code so checks of different codes get distinct ids: code ABC gives
     * check_invite_code_ABC, and a null code gives check_invite_code_null.
     */
    override fun getRequestId(): String = REQUEST_ID + "_" + inviteCode

    override fun getResult(): Result? {
        return result
    }

    override fun setResult(result: Result?) {
        this.result = result
    }

    constructor(
        server: Server?,
        backgroundMode: Boolean,
        inviteCode: String?,
        school: School?,
        existingStudentIds: ArrayList<Long>
    ) {
        this.server = server
        this.backgroundMode = backgroundMode
        this.inviteCode = inviteCode
        this.school = school
        this.existingStudentIds = existingStudentIds
    }

    /**
     * Reads server, background flag, code, school, student ids and result, matching the write
     * order in writeToParcel.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        this.server = `in`.readParcelable<Parcelable>(Server::class.java.classLoader) as Server?
        this.backgroundMode = `in`.readInt() == 1
        this.inviteCode = `in`.readString()
        this.school = `in`.readParcelable<Parcelable>(School::class.java.classLoader) as School?
        `in`.readList(existingStudentIds!!, Long::class.java.classLoader)
        this.result = `in`.readParcelable<Parcelable>(Result::class.java.classLoader) as Result?
    }

    override fun process(background: BackgroundContext) {
        val server = this.server
        val inviteCode = this.inviteCode
        val school = this.school

        // Without a server or a code nothing is sent, and the operation completes through
        // onComplete with its current result.
        if (server != null && inviteCode != null)
        {

            val response = sendWebRequest(
                    background,
                    InviteCodeRequest(server, backgroundMode, inviteCode, school?.id ?: 0),
                    null,
                    null
            );

            // With no response, the operation completes with whatever result it already holds, and
            // nothing is parsed.
            if (response == null) {
                background.onAsyncComplete(this)
                return
            }

            val parsedResponse = parseResponse(background, InviteCodeValidationParser(), response)

            if (parsedResponse is StateHolder)
            {
                val parsedData = parsedResponse.data

                if (parsedData is InviteCodeValidation)
                {
                    // forEach is inline, so the return below leaves process itself and skips the
                    // success path. For ids [4, 9] and a parsed student id of 9, the result is
                    // parentCodeNotValid with the single error key student_id_taken.
                    existingStudentIds?.forEach {
                        if (it == parsedData.studentId)
                        {
                            result = Result("ASYNC/check_invite_code/parentCodeNotValid")
                            val errorKeysList = ArrayList<String>()
                            errorKeysList.add("student_id_taken")
                            val errorKeys = ErrorKeysList()
                            errorKeys.errorKeys = errorKeysList
                            result?.error = errorKeys
                            background.onAsyncComplete(this)
                            return
                        }
                    }

                    // Puts the checked code and the chosen school's details on the parsed object
                    // so the receiver gets them together; with no school the id is 0 and the name
                    // and subdomain are null.
                    parsedData.code = inviteCode
                    parsedData.schoolId = school?.id ?: 0
                    parsedData.schoolName = school?.name
                    parsedData.schoolSubdomain = school?.subdomain

                    result = Result("ASYNC/check_invite_code/ok")
                    val bundle = Bundle()
                    // Stored under the class's fully qualified name, which is the key a receiver
                    // must use to read it back.
                    bundle.putParcelable(InviteCodeValidation::class.java.name, parsedData)
                    result?.data = bundle
                    background.onAsyncComplete(this)
                } else {
                    result = Result("ASYNC/default/invalidResponseJson")
                    background.onAsyncComplete(this)
                }
            } else {
                // Look the error key for the spesific error message
                if (result != null)
                {
                    // A detailed error message and an HTTP 404 both map to notFound.
                    if (result?.error is ErrorMessageDetail || (response?.statusCode == 404))
                    {
                        result = Result("ASYNC/check_invite_code/notFound")
                    } else if (result?.error is ErrorKeysList)
                    {
                        var keyResult: Result? = null

                        val errorKeysList: ErrorKeysList? = result?.error as? ErrorKeysList
                        val errorKeys: List<String>? = errorKeysList?.errorKeys

                        // A null key list leaves the held result unchanged.
                        if (errorKeys != null)
                        {
                            // The first matching key wins, and matching ignores case: keys [foo,
                            // VALUE_MAX_COUNT_EXCEEDED] give maxCountExceeded.
                            for (errorKey in errorKeys)
                            {
                                if (errorKey.equals("value_max_count_exceeded", ignoreCase = true))
                                {
                                    keyResult = Result("ASYNC/check_invite_code/maxCountExceeded")
                                    break
                                }
                                if (errorKey.equals("school_id_different_school", ignoreCase = true))
                                {
                                    keyResult = Result("ASYNC/check_invite_code/notFound")
                                    break
                                }
                            }
                            // When no key is recognised, the result is parentCodeNotValid and
                            // still carries the server's error keys.
                            if (keyResult == null)
                            {
                                keyResult = Result("ASYNC/check_invite_code/parentCodeNotValid")
                                keyResult.error = errorKeysList
                            }
                            setResult(keyResult)
                        }
                    }
                }
                background.onAsyncComplete(this)
            }
        } else {
            onComplete(background, this)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.server, 0);
        dest.writeInt(if (this.backgroundMode) 1 else 0)
        dest.writeString(this.inviteCode)
        dest.writeParcelable(this.school, 0)
        dest.writeList(this.existingStudentIds)
        dest.writeParcelable(this.result, 0)
    }


    companion object {

        const val REQUEST_ID = "check_invite_code"
        /**
         * These match the last segment of the result strings set in process.
         */
        const val RESPONSE_PARENT_CODE_NOT_VALID = "parentCodeNotValid"
        const val RESPONSE_MAX_COUNT_EXCEEDED = "maxCountExceeded"

        @JvmField
        val CREATOR: Parcelable.Creator<CheckInviteCodeRequest> = object : Parcelable.Creator<CheckInviteCodeRequest> {
            override fun createFromParcel(source: Parcel): CheckInviteCodeRequest {
                return CheckInviteCodeRequest(source)
            }

            override fun newArray(size: Int): Array<CheckInviteCodeRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
