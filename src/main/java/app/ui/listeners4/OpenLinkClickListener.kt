/*
 * Records a PinScreen analytics event, then opens the research community link through an app
 * chooser and shows a no-app message when the launch fails.
 */
package app.ui.listeners4

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import app.analytics.events.PinScreen
import app.navigation4.StringIds
import app.ui.listeners2.BaseClickListener
import app.web.LinkProvider
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class OpenLinkClickListener(private val fragment: WorksetDetailsFragmentComponent):
        BaseClickListener(), View.OnClickListener {


    override fun onClick(v: View) {
        val component = fragment.schoolView ?: return

        // The event is tracked before the link opens, so it is recorded even when opening fails.
        val event = PinScreen(component.background)
        component.background.analytics.track(event)

        val uri = LinkProvider.researchCommunityUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            component.startActivityWithTransition(Intent.createChooser(intent,
                    component.context.getString(StringIds.openLinkChooserTitle)))
        } catch (e: ActivityNotFoundException) {
            // When no activity can take the chooser intent, the catch passes the no-app string id
            // and 0 to setSelectedTab instead.
            component.setSelectedTab(StringIds.noAppToOpenLink, 0)
        }
    }
}
