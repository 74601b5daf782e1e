/*
 * Sends one event to the server for creation and reports success as a Result. process needs both a
 * server and an event before it sends anything. The parcel constructor and writeToParcel carry the
 * same fields in the same order, so the request can be rebuilt from a parcel.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import app.web.request.EventCreate
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Event
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server

class EventCreateRequest : AsyncOperation {

    private val user: User?
    private val account: Account?
    private val server: Server?
    private val backgroundMode: Boolean
    private val event: Event?

    private var result: Result? = null

    override fun getRequestId(): String = REQUEST_ID

    override fun getResult(): Result? {
        return result
    }

    override fun setResult(result: Result?) {
        this.result = result
    }

    constructor(
        user: User?,
        account: Account?,
        server: Server?,
        backgroundMode: Boolean,
        event: Event?
    ) {
        this.user = user
        this.account = account
        this.server = server
        this.backgroundMode = backgroundMode
        this.event = event
    }

    /**
     * Reads fields in the order writeToParcel writes them; any mismatch would shift every later
     * value.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        this.user = `in`.readParcelable<Parcelable>(User::class.java.classLoader) as User?
        this.account = `in`.readParcelable<Parcelable>(Account::class.java.classLoader) as Account?
        this.server = `in`.readParcelable<Parcelable>(Server::class.java.classLoader) as Server?
        this.backgroundMode = `in`.readInt() == 1
        this.event = `in`.readParcelable<Parcelable>(Event::class.java.classLoader) as Event?
        this.result = `in`.readParcelable<Parcelable>(Result::class.java.classLoader) as Result?
    }

    override fun process(background: BackgroundContext) {
        val server = this.server
        val event = this.event

        if (server != null && event != null) {
            // The account and the user are passed on as given, even when they are null.
            val response = sendWebRequest(background, EventCreate(server, backgroundMode, event), account, user)

            // With no response, the operation completes and keeps whatever result it already
            // holds.
            if (response == null) {
                background.onAsyncComplete(this)
                return
            }

            // Any non-null response counts as success; its body is neither parsed nor checked.
            result = Result("ASYNC/eventCreate/ok")

            background.onAsyncComplete(this)
        } else {
            // With a missing server or event nothing is sent, and completion goes through
            // onComplete instead of onAsyncComplete.
            onComplete(background, this)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.user, 0)
        dest.writeParcelable(this.account, 0)
        dest.writeParcelable(this.server, 0)
        dest.writeInt(if (this.backgroundMode) 1 else 0)
        dest.writeParcelable(this.event, 0)
        dest.writeParcelable(this.result, 0)
    }


    companion object {

        const val REQUEST_ID = "eventCreate"

        @JvmField
        val CREATOR: Parcelable.Creator<EventCreateRequest> = object : Parcelable.Creator<EventCreateRequest> {
            override fun createFromParcel(source: Parcel): EventCreateRequest {
                return EventCreateRequest(source)
            }

            override fun newArray(size: Int): Array<EventCreateRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
