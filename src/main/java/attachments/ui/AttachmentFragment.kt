/*
 * Builds a themed document-details screen and fills it from a DocumentDetailsModel. buildView
 * inflates the layout and binds every view field, and showDocument converts the model's document
 * through DocumentMapper and pushes its name, date, type, status and attachment into those views
 * before setting the refresh spinner. Attachments first get a placeholder, then either a remote
 * thumbnail when the filename or URL looks like an image, or a drawn label with the uppercase file
 * extension. buildView must run first: the nullable view fields make most later calls do nothing,
 * but every method that reads root.context would fail on the unset lateinit root.
 */
package attachments.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseScreen
import app.documents.ui.AttachmentRetryClickListener
import app.documents4.DocumentDetailsContract
import app.documents5.DocumentConverter
import app.documents5.DocumentMapper
import documents.views.DocumentDetailsViewContract
import documentmodels.DocumentDetailsModel
import app.attachment2.ActionRouter
import app.events.DocumentViewedEvent
import app.format.ImageFileHelper
import app.format.orDefaultText
import app.ui.messages.ImageDisplayer
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.PluralIds
import app.navigation4.StringIds
import app.resources.ids.ResourceIdBlockA
import app.resources.ids.ResourceIdBlockB
import app.resources.ids.ResourceIdBlockC
import app.resources.ids.ResourceIdBlockE
import text.StringUtils
import app.ui.listeners2.AttachmentOpenClickListener
import app.ui.messages.GlideImageLoader
import app.shape.LabelDrawable
import app.shape.RoundedShape
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout
import java.util.Locale

/**
 * Every method casts partial to DocumentDetailsContract, so the object passed in must stay that
 * type for the life of the screen.
 */
class AttachmentFragment(partial: DocumentDetailsContract, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(partial, inflater, container), DocumentDetailsViewContract {
    /**
     * Assigned only in buildView, and only when schoolHost is non-null; until then any read of
     * root or root.context throws.
     */
    override lateinit var root: View
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
    private var messageView: TextView? = null
    private var dateView: TextView? = null
    private var typeView: TextView? = null
    private var statusLabel: TextView? = null
    private var statusIcon: ImageView? = null
    private var attachmentCard: ConstraintLayout? = null
    private var thumbnailView: ImageView? = null
    private var nameView: TextView? = null
    private var footerView: TextView? = null
    /**
     * Created in buildView with the host context; while it is null, loadThumbnail leaves the
     * placeholder in place.
     */
    private var imageLoader: ImageDisplayer? = null
    private val documentMapper: DocumentMapper = DocumentConverter()
    private val fileTypes = ImageFileHelper()

    /**
     * Returns before setting root or any view when schoolHost is null, so the screen stays
     * unbound.
     */
    fun buildView() {
        val h = (partial as DocumentDetailsContract).schoolHost ?: return
        val themedContext = ContextThemeWrapper(h.context, PluralIds.documentTheme)
        // Cloning the inflater onto the themed context makes the layout inflate under
        // documentTheme instead of the theme of the inflater passed to the constructor.
        val themedInflater = layoutInflater.cloneInContext(themedContext)
        // attachToRoot is false, so the inflated view is only returned here and is not added to
        // container.
        root = themedInflater.inflate(ResourceIdBlockC.firstId, container, false)
        refreshLayout = root.findViewById(ResourceIdBlockB.eighthId)
        // The spinner cycles through four colours, with the primary colour used twice.
        refreshLayout?.setColorSchemeResources(ColorRes2.refreshPrimary, ColorRes2.refreshPrimary, ColorRes2.refreshSecondary, ColorRes2.refreshTertiary)
        refreshLayout?.setSwitchedOn(false)
        footerView = root.findViewById(ResourceIdBlockB.tenthId)
        dateView = root.findViewById(ResourceIdBlockB.seventhId)
        typeView = root.findViewById(ResourceIdBlockB.firstId)
        statusLabel = root.findViewById(ResourceIdBlockB.fifthId)
        statusIcon = root.findViewById(ResourceIdBlockB.fourthId)
        attachmentCard = root.findViewById(ResourceIdBlockB.ninthId)
        thumbnailView = root.findViewById(IdRes.attachmentThumbnail)
        nameView = root.findViewById(IdRes.attachmentName)
        messageView = root.findViewById(IdRes.attachmentMessage)
        imageLoader = GlideImageLoader(h.context)
    }

    override fun openAttachment(attachment: Attachment) {
        // Runs the open listener's onClick directly with the card as the view, as if the card had
        // been tapped; nothing happens if the card is not bound.
        attachmentCard?.let {
            val listener = AttachmentOpenClickListener(partial, (partial as DocumentDetailsContract).presenter.dataAccessId, attachment)
            listener.onClick(it)
        }
    }

    /**
     * The result code is shown as the host's title, not in the message views; with no host it is
     * dropped.
     */
    override fun showError(resultCode: String) {
        (partial as DocumentDetailsContract).schoolHost?.setTitle(resultCode)
    }

    /**
     * Each link in the host, background and analytics chain is null-checked, so a missing one
     * skips tracking without error.
     */
    fun logViewed() {
        (partial as DocumentDetailsContract).schoolHost?.background?.analytics?.track(DocumentViewedEvent())
    }

    override fun showDocument(fragmentState: DocumentDetailsModel) {
        val document = fragmentState.document
        // A null document leaves whatever the views already show, but the refresh state below is
        // still applied.
        if (document != null) {
            val documentItem = documentMapper.convert(document)
            showTitle(documentItem.name)
            showDate(documentItem.emailsSentDate)
            showType(documentItem.type)
            // The mapped item's isSelected flag drives the success or failure status text and
            // icon.
            showStatus(documentItem.isSelected)
            val attachment = documentItem.attachment
            showAttachment(attachment)
        }
        setRefreshing(fragmentState.isRefreshing)
    }

    /**
     * Only turns the spinner on; it turns off when showDocument receives a model whose
     * isRefreshing is false.
     */
    override fun showLoading() = setRefreshing(true)

    private var presenter: ActionRouter? = null

    override fun setPresenter(presenter: ActionRouter) {
        this.presenter = presenter
    }

    override fun showAttachment(attachment: Attachment) {
        // Resetting to the placeholder first keeps a previous attachment's image from staying on
        // screen, and it is what stays shown when the filename or URL is blank.
        thumbnailView?.setImageResource(AppIconRes.attachmentPlaceholder)
        thumbnailView?.setBackgroundResource(AppIconRes.attachmentBackground)
        if (attachment.filename != null && !StringUtils.isBlank(attachment.filename) && !StringUtils.isBlank(attachment.fileUrl)) {
            // Either the filename or the URL counts, so an image URL with a filename lacking an
            // image extension still loads a thumbnail.
            if (fileTypes.isImageUrl(attachment.filename) || fileTypes.isImageUrl(attachment.fileUrl)) {
                loadThumbnail(attachment)
            } else {
                showExtensionIcon(attachment)
            }
        }
        // The name is set even when it is null or blank, which clears any earlier text.
        nameView?.text = attachment.filename
        // Replaces any earlier click listener on the card, so only the latest attachment responds
        // to taps.
        attachmentCard?.setOnClickListener(AttachmentRetryClickListener(partial as DocumentDetailsContract, attachment))
    }

    private fun showType(type: String) {
        // The type, after orDefaultText, is filled into a format string resource rather than shown
        // raw.
        typeView?.text = root.context.getString(ResourceIdBlockE.firstId, type.orDefaultText(root.context))
    }

    private fun showDate(date: String) {
        dateView?.text = date.orDefaultText(root.context)
    }

    private fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.setRefreshing(refreshing)
    }

    private fun showExtensionIcon(attachment: Attachment) {
        // Fallback order is filename extension, then URL extension, then the default extension
        // string, each uppercased with Locale.US so the label does not change with the device
        // locale; for example "notes.docx" gives the label "DOCX".
        var fileExtension = fileTypes.getFileExtension(attachment.filename)
        fileExtension = fileExtension.uppercase(Locale.US)
        if (StringUtils.isBlank(fileExtension)) {
            fileExtension = fileTypes.getFileExtension(attachment.fileUrl)
            fileExtension = fileExtension.uppercase(Locale.US)
        }
        if (StringUtils.isBlank(fileExtension)) {
            fileExtension = root.context.getString(StringIds.defaultFileExtension)
            fileExtension = fileExtension.uppercase(Locale.US)
        }
        // Colours, text size and corner radius are read from resources on each call and built into
        // a new LabelDrawable that replaces the thumbnail image.
        val labelBackgroundColor = ContextCompat.getColor(root.context, ColorRes2.fileLabelBackground)
        val labelSize = root.context.resources.getDimensionPixelSize(DimenRes.fileLabelTextSize)
        val labelShape = RoundedShape(root.context.resources.getDimensionPixelSize(DimenRes.fileLabelCornerRadius))
        val labelForegroundColor = ContextCompat.getColor(root.context, ColorRes2.fileLabelText)
        val labelDrawable = LabelDrawable(fileExtension, backgroundColor = labelBackgroundColor, textSize = labelSize, drawableShape = labelShape, textColor = labelForegroundColor)
        thumbnailView?.setImageDrawable(labelDrawable)
    }

    private fun showStatus(success: Boolean) {
        // Picks one of two status strings by the flag; the icon drawable is always set but only
        // shown on success, and GONE also removes the space it would take.
        statusLabel?.text = if (success) root.context.getString(ResourceIdBlockE.sixthId) else root.context.getString(ResourceIdBlockE.seventhId)
        statusIcon?.setImageDrawable(ContextCompat.getDrawable(root.context, ResourceIdBlockA.secondId))
        statusIcon?.visibility = if (success) View.VISIBLE else View.GONE
    }

    override fun showTitle(message: String?) {
        // A blank message falls back to a fixed string resource, and the footer background is
        // reapplied on every call.
        footerView?.background = ContextCompat.getDrawable(root.context, ResourceIdBlockA.thirdId)
        footerView?.text = if (StringUtils.isBlank(message)) root.context.getString(ResourceIdBlockE.eighthId) else message
    }

    private fun loadThumbnail(attachment: Attachment) {
        // The placeholder resource is passed along with the URL to the image loader; nothing is
        // loaded if the view or loader is unbound.
        thumbnailView?.let { imageLoader?.displayImage(attachment.fileUrl, AppIconRes.attachmentPlaceholder, it) }
    }
}
