package tr

import android.view.View
import com.priritec.verification.ui.fragments.contracts.EmailVerificationFragmentContract
import fragmentargs.HostFragment

/**
 * The link in the email verification screen's text, for a user who has followed the email's link:
 * the profile is loaded again to see whether the address is verified now.
 */
class EmailLinkClickListener(private val partial: HostFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        (partial.discussionViewModel as? EmailVerificationFragmentContract.ViewModel)?.retryProfileUpdate()
    }
}
