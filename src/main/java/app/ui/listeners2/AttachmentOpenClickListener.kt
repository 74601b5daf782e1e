/*
 * Handles a tap on an attachment row by picking a link from the model, then refreshing the
 * attachment name, opening it at once, or checking a saved loaded flag before opening. A snackbar
 * is shown when that flag is unset. Only a view tagged with the thirdPartyLinkTag string yields a
 * URI, so every other open starts the activity named by ActivityClassNames.Lookup with the
 * attachment as extras. Subclasses can override recordAccess, which runs before each open.
 */
package app.ui.listeners2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.attachment.AttachmentNameRefreshAction
import app.base2.SchoolView
import app.download2.SocketState
import app.format.ActivityClassNames
import app.navigation4.StringIds
import strings.StringUtils
import com.google.android.material.snackbar.Snackbar
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Content

/**
 * Attachment item on click event
 */
open class AttachmentOpenClickListener constructor(
    private val fragment: HostFragment,
    private val dataAccessId: Long,
    private val model: Attachment
) : BaseClickListener(), View.OnClickListener {

    /**
     * Open the attachment: view the given URI, or, when there is none, start the
     * class named by [ActivityClassNames] with the attachment as extras.
     *
     * @param store the view that launches the intent
     * @param uri the URI to open
     */
    private fun openAttachment(store: SchoolView, uri: Uri?) {
        // Called first, so an override sees the id before the intent is built and launched.
        recordAccess(model.id)
        store.launchIntent(Intent().apply {
            if (uri != null) {
                action = Intent.ACTION_VIEW
                data = uri
            } else {
                // Reached only when uri is null, which onClick produces for every item not tagged
                // as a third-party link.
                setClassName(store.context, ActivityClassNames.Lookup.get())
                val bundle = Bundle().apply {
                    putLong("dataAccessId", dataAccessId)
                    // True only when attachmentType is exactly "submission"; any other value,
                    // including null, gives false.
                    putBoolean("isTempFile", model.attachmentType == "submission")
                    putParcelable(Content::class.java.name, model)
                }
                putExtras(bundle)
            }
        })
    }

    /**
     * Hook called with the attachment id before it is opened
     *
     * @param id the attachment id
     */
    protected open fun recordAccess(id: Long) {
    }

    override fun onClick(v: View) {
        fragment.getSchoolView()?.let { schoolView ->
            var thirdPartySharedLink: String? = null
            // A view with no tag or any other tag is never treated as a third-party item.
            val isCoosItem = v.tag == v.context.getString(StringIds.thirdPartyLinkTag)
            thirdPartySharedLink = if (isCoosItem) {
                model.thirdPartySharedLink
            } else {
                model.fileUrl
            }
            val uri: Uri? = if (isCoosItem) Uri.parse(thirdPartySharedLink) else null
            // An empty or null link skips the session and loaded checks. For example, an untagged
            // item with no fileUrl lands here and opens with a null URI, unless its filename
            // matches the refresh name ignoring case.
            if (TextUtils.isEmpty(thirdPartySharedLink)) {
                val attachmentName = model.filename
                if (StringUtils.equals(attachmentName ?: "", schoolView.context.getString(StringIds.attachmentRefreshName), true)) {
                    AttachmentNameRefreshAction(v, dataAccessId).apply {
                        setAttachment(model)
                        execute()
                    }
                } else {
                    openAttachment(schoolView, uri)
                }
            } else {
                val session = fragment.getEventsRepository()
                if (session != null && session.isActive()) {
                    openAttachment(schoolView, uri)
                } else {
                    // Check that the attachment has been loaded
                    val preferences = schoolView.context.getSharedPreferences(SocketState::class.java.name, Context.MODE_PRIVATE)
                    // When there is no entry for this link, the string template below puts the
                    // text null into the key.
                    val attachmentName = preferences.getString(thirdPartySharedLink, null)
                    // The flag is read from the per-user preferences for dataAccessId and defaults
                    // to false, so an attachment never marked as loaded leads to the snackbar.
                    if (schoolView.background.userPreferences(dataAccessId).getBoolean("app.smhw.attachmentLoaded_$attachmentName", false)) {
                        openAttachment(schoolView, uri)
                    } else {
                        fragment.getReasonsRepository()?.getRootView()?.let { rootView ->
                            Snackbar.make(rootView, StringIds.attachmentNotLoaded, Snackbar.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
