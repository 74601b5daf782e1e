/*
 * Builds the support screen. Once the activity exists, it fetches the support links, fills the
 * help-centre, email and phone labels from HTML string resources, and wires each label to open a
 * chooser through launchIntent and log a contact event through trackContactType. It also opens a
 * bottom sheet of licences, shows the app version, and shows a copyable push token only when one
 * is available. The phone-related rows are shown or hidden on each resume using the supportLinks
 * stored during onActivityCreated.
 */
package com.priritec.misc.ui.fragments

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import uk.co.pelrevan.android.SatchelApp
import uk.co.pelrevan.android.misc.R
import uk.co.pelrevan.android.models.LicenceEntry
import uk.co.pelrevan.android.models.OtherLicence
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment
import uk.co.pelrevan.android.ui.navigation.SheetType
import uk.co.pelrevan.android.analytics.events.ContactEvent
import uk.co.pelrevan.android.support.SupportLinks
import uk.co.pelrevan.android.ui.helpers.DialogManager
import uk.co.pelrevan.android.ui.helpers.FeedbackSnackbar

class DefaultSupportFragment : BaseAppFragment(), SupportScreen {

    /**
     * Stays null until onActivityCreated assigns it; the help-centre and email click handlers do
     * nothing while it is null.
     */
    private var supportLinks: SupportLinks? = null
    private val dialogManager = DialogManager()

    /**
     * Because this is a getter, the views are looked up again on every access; listOfNotNull drops
     * missing ones, so the list is empty when there is no view.
     */
    private val blockBarViews get() = listOfNotNull(
        view?.findViewById<View>(R.id.dividerBeforePhone),
        view?.findViewById<View>(R.id.phoneLabel),
        view?.findViewById<View>(R.id.openHoursLabel)
    )

    private fun setPhoneRowsVisible() {
        // Hides the rows only when both flags are true; null links or either flag false keep them
        // visible. For example, available=true with phoneHidden=false gives VISIBLE.
        val isHidden = supportLinks?.isAvailable == true && supportLinks?.isPhoneHidden == true
        val visibility = if (isHidden) View.GONE else View.VISIBLE
        blockBarViews.forEach { it.visibility = visibility }
    }

    private fun trackContactType(type: String) {
        getAppActivity()?.apply {
            val event = ContactEvent(background)
            // The match ignores case, so the callers' "Help Centre" matches "help centre"; an
            // unrecognised label gives a null type, and the event is still tracked.
            val eventType = if (type.equals("phone", ignoreCase = true)) ContactEvent.Type.PHONE
            else if (type.equals("email", ignoreCase = true)) ContactEvent.Type.EMAIL
            else if (type.equals("help centre", ignoreCase = true)) ContactEvent.Type.HELP_CENTRE
            else null
            event.type = eventType
            background.analytics.track(event)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val satchel = requireApp()

        // The links are resolved against the hosting activity and kept for the click handlers and
        // setPhoneRowsVisible.
        val app = satchel.supportLinksFor(requireActivity())
        supportLinks = app

        (view?.findViewById<View>(R.id.helpCentreLabel) as? TextView)?.text = HtmlCompat.fromHtml(getString(R.string.label_visit_help_centre), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Nothing happens on click unless both the app activity and the support links are present.
        view?.findViewById<View>(R.id.helpCentreLabel)?.setOnClickListener {
            getAppActivity()?.also { activity ->
                supportLinks?.also {
                    launchIntent(Intent.ACTION_VIEW, Uri.parse(it.helpCentreLink()))
                    trackContactType("Help Centre")
                }
            }
        }

        (view?.findViewById<View>(R.id.emailLabel) as? TextView)?.text = HtmlCompat.fromHtml(getString(R.string.template_email_contact),
            HtmlCompat.FROM_HTML_MODE_LEGACY)
        view?.findViewById<View>(R.id.emailLabel)?.setOnClickListener {
            getAppActivity()?.also { activity ->
                supportLinks?.also {
                    launchIntent(Intent.ACTION_VIEW, Uri.parse(it.contactUsLink()))
                    trackContactType("Email")
                }
            }
        }

        (view?.findViewById<View>(R.id.phoneLabel) as? TextView)?.text =
                HtmlCompat.fromHtml(getString(R.string.template_phone_contact, "+44 (0)20 7946 0000"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Unlike the other labels, dialling does not depend on supportLinks; launchIntent itself
        // skips when no activity is attached.
        view?.findViewById<View>(R.id.phoneLabel)?.setOnClickListener {
            launchIntent(Intent.ACTION_DIAL, Uri.parse("tel:+442079460000"))
            trackContactType("Phone")
        }

        // The list is typed as Any because the sheet receives different licence item types in one
        // list.
        view?.findViewById<View>(R.id.licencesButton)?.setOnClickListener {
            activity?.also { activity ->
                val items: MutableList<Any> = ArrayList()
                items.add(LicenceEntry(R.string.licence_font_awesome, Uri.parse("https://fontawesome.com/license/free")))
                items.add(OtherLicence())
                val title = activity.resources.getString(R.string.title_select_licence)
                // The sheet is shown under the ALERT_LICENSES name as its tag.
                dialogManager.show(getAppActivity(), DefaultBottomSheetFragment.create(title, items), SheetType.ALERT_LICENSES.name)
            }
        }

        (view?.findViewById<View>(R.id.versionLabel) as? TextView)?.text = satchel.version()

        showPushToken(satchel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the visibility follows the latest state of supportLinks.
        setPhoneRowsVisible()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragm_support, container,false)
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. When push is disabled or there is no
     * token, the label and its divider are set to GONE.
     */
    private fun showPushToken(satchel: SatchelApp) {
        val token = satchel.background.pushWrapper.token()
        if (!satchel.isPushDisabled && !TextUtils.isEmpty(token)) {
            (view?.findViewById<View>(R.id.fcmTokenLabel) as? TextView)?.also {
                it.text = token
                it.visibility = View.VISIBLE
                // A tap copies the token to the clipboard under the label "pushToken" and confirms
                // with a snackbar; if there is no clipboard, nothing happens.
                it.setOnClickListener { button ->
                    getAppActivity()?.clipboard()?.also { clipboard ->
                        clipboard.setPrimaryClip(ClipData.newPlainText("pushToken", token))

                        FeedbackSnackbar().show(button, button.context.getString(R.string.msg_copied), Snackbar.LENGTH_SHORT)
                    }
                }
            }
            view?.findViewById<View>(R.id.dividerBeforeFcmToken)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.fcmTokenLabel)?.visibility = View.GONE
            view?.findViewById<View>(R.id.dividerBeforeFcmToken)?.visibility = View.GONE
        }
    }

    /**
     * The intent is always wrapped in a chooser; the subject and text extras are added only when
     * non-null, and the callers here pass neither. Nothing launches if the fragment is detached.
     */
    private fun launchIntent(action: String, uri: Uri?, subject: String? = null, text: String? = null) {
        activity?.also { activity ->
            activity.startActivity(Intent.createChooser(Intent(action, uri).apply {
                subject?.let { subject -> putExtra(Intent.EXTRA_SUBJECT, subject) }
                text?.let { text -> putExtra(Intent.EXTRA_TEXT, text) }
            }, requireContext().getString(uk.co.pelrevan.android.R.string.title_select_app)))
        }
    }
}
