/*
 * Carries a parcelable avatar-update request and applies the outcome of the asynchronous update to
 * a NameFormFragment. The status string in the Result picks the branch. On success, a User is read
 * from the result bundle and written to the repository. Known failure codes put a message on the
 * school view's badge. Every path without a returned User pushes the view model's current profile
 * again. Parceling goes through writeToParcel and the private Parcel constructor, which must stay
 * in step with each other and with BaseRequest.
 */
package app.requests2

import android.os.Parcel
import android.os.Parcelable
import commonres.ParentStringRes
import profile.NameFormFragment
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

class UpdateAvatarRequest : BaseRequest {
    var user: User? = null
    var avatar: Attachment? = null

    constructor()

    private constructor(source: Parcel) : super(source) {
        this.user = source.readParcelable(User::class.java.classLoader)
        this.avatar = source.readParcelable(Attachment::class.java.classLoader)
    }

    /**
     * Routing key built from REQUEST_ID, giving "DEFAULT_FRAGMENT/updateRemoteAvatar".
     */
    override fun getResult(): Result = Result("DEFAULT_FRAGMENT/" + REQUEST_ID)

    override fun invoke(invoker: ActionContext, result: Result?) {
        // Any other invoker, or a fragment whose school view or content view is null, is ignored,
        // and the loading state is then left as it was.
        if (invoker is NameFormFragment) {
            val schoolView = invoker.schoolView
            val contentViewProvider = invoker.contentViewProvider
            val view = contentViewProvider?.contentView

            if (null != schoolView && null != view) {
                invoker.viewModel.isLoading = false

                var profile: User? = null
                if (null != result) {
                    if ("ASYNC/updateAvatar/ok" == result.result) {
                        val data = result.data
                        if (null != data) {
                            // The User is stored in the bundle under its class name; a missing
                            // entry leaves profile null and falls through to the refresh below.
                            profile = data.getParcelable(User::class.java.getName())
                        }
                    } else {
                        if ("ASYNC/updateAvatar/unsupportedFileType" == result.result) {
                            // Unrecognised failure codes show no badge but still reach the profile
                            // refresh.
                            schoolView.updateBadge(StringIds.unsupportedFileType, -1)
                        } else if ("ASYNC/updateAvatar/fileTooBig" == result.result) {
                            schoolView.updateBadge(StringIds.fileTooBig, -1)
                        } else if ("ASYNC/updateAvatar/webConnectionError" == result.result) {
                            schoolView.updateBadge(ParentStringRes.webConnectionError, -1)
                        } else if ("ASYNC/updateAvatar/webNoConnection" == result.result) {
                            schoolView.updateBadge(ParentStringRes.webNoConnection, -1)
                        }
                    }
                }

                if (null != profile) {
                    val p = Profile()
                    p.id = profile.id
                    p.consume(profile)
                    // Only the id and avatar of the returned user reach the repository.
                    invoker.dataRepository.updateProfileAvatar(profile.id, profile.avatar)

                } else {
                    // Reached on any failure code, on a null result, or when success carried no
                    // User.
                    invoker.viewModel.updateProfile(invoker.viewModel.profile!!, false)
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Order is base fields, user, avatar; the private constructor reads back in this same
        // order, so adding a field means changing both.
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.user, 0)
        dest.writeParcelable(this.avatar, 0)
    }

    companion object {
        const val REQUEST_ID = "updateRemoteAvatar"

        @JvmField
        val CREATOR: Parcelable.Creator<UpdateAvatarRequest> = object : Parcelable.Creator<UpdateAvatarRequest> {
            override fun createFromParcel(source: Parcel): UpdateAvatarRequest {
                return UpdateAvatarRequest(source)
            }

            override fun newArray(size: Int): Array<UpdateAvatarRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
