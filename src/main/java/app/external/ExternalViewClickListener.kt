package app.external

import android.content.Intent
import android.view.View
import app.ui.listeners2.BaseClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.ExternalViewOption

/**
 * Opens the option's content (its uri and mime type) in the app the option names, through the
 * host screen.
 */
class ExternalViewClickListener(
    private val fragment: HostFragment,
    private val model: ExternalViewOption
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        // No resolved activity means nothing to target, so the tap does nothing.
        val activityInfo = model.resolveInfo?.activityInfo ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClassName(activityInfo.packageName, activityInfo.name)
        intent.setDataAndType(model.uri, model.mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.schoolView?.launchIntent(intent)
    }
}
