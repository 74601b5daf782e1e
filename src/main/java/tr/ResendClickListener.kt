package tr

import android.view.View
import com.priritec.verification.ui.fragments.contracts.EmailVerificationFragmentContract
import fragmentargs.HostFragment

/**
 * The email verification screen's action button: asks its view model to send the verification
 * email again.
 */
class ResendClickListener(private val partial: HostFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        (partial.discussionViewModel as? EmailVerificationFragmentContract.ViewModel)?.retrySendEmail()
    }
}
