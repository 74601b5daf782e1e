package submission.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import adapter.ItemFactory
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.attachment.AttachmentTextLoadAction
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.config.TabIds
import app.config.ToolbarIds
import uk.co.pelrevan.android.db.entities.Attachment
import ui.viewholders2.ItemViewHolder as BaseViewHolder

/**
 * Base class for ViewHolders that show a list of attachments
 * @param itemView View that will be used to populate this ViewHolder
 */
abstract class AttachmentViewHolder(itemView: View) : BaseViewHolder(itemView) {
   /** Updates the attachment view to use the appropriate text and icon colors
    * @param attachmentView Attachment view to update
    * @param isReceived If the attachment was received
 */
	private fun styleAttachment(attachmentView: ViewGroup, isReceived: Boolean) {
		val textColor: Int
		var iconColor: Int
		if (isReceived) {
			textColor = ContextCompat.getColor(itemView.context, android.R.color.white)
			// Received attachments use white for both text and icon. Sent ones use separate
			// colors.
			iconColor = textColor
		} else {
			textColor = ContextCompat.getColor(itemView.context, ColorRes2.sentAttachmentTextColor)
			iconColor = ContextCompat.getColor(itemView.context, ColorRes2.s)
		}

		//Hide the subtitle, then tint the text and the first icon of title and subtitle
		val title: TextView = attachmentView.findViewById(IdRes.attachmentTitle)
		val subtitle: TextView = attachmentView.findViewById(IdRes.attachmentSubtitle)
		// The subtitle is hidden, yet it is still tinted below, so it is styled correctly if it is
		// shown again later.
		subtitle.visibility = View.GONE

		title.setTextColor(textColor)
		val titleDrawables = title.compoundDrawables
		val drawable: Drawable? = titleDrawables.firstOrNull()
		// Only the start (left) compound drawable is tinted. The others keep their color.
		drawable?.setTint(iconColor)

		subtitle.setTextColor(textColor)

		val subtitleDrawables = subtitle.compoundDrawables
		val subtitleDrawable: Drawable? = subtitleDrawables.firstOrNull()
		subtitleDrawable?.setTint(iconColor)

	}

	/**
	 * Bind a viewGroup, loading it
	 * @param targetView ViewGroup to load and populate data
	 * @param submissionId ID of the submission associated with the item
	 * @param attachmentId ID of the attachment to use
	 * @param attachmentType AttachmentType to load
	 */
	protected open fun bindAttachment(targetView: ViewGroup, submissionId: Long, attachmentId: Long,
								 attachmentType: String, divider: Boolean, itemFactory: ItemFactory?) {
		//Remove any click listeners from the children
		for (child in targetView.children) {
			// Listeners from an earlier bind are cleared so that a recycled view does not fire a
			// stale action.
			child?.setOnClickListener(null)
		}

		// Load the attachment into a viewGroup
		val loadAction = AttachmentTextLoadAction(targetView, submissionId, divider, itemFactory)
		//Create the attachment model to load
		val model: Attachment = Attachment.createDefault()
		// Only the id and type are set. The load action is expected to fill in the rest.
		model.id = attachmentId
		model.attachmentType = attachmentType

		loadAction.item = model
		loadAction.execute()
	}

	/**
	 * Bind a LinearLayout where we will add attachments to the view, loading and adding multiple views
	 * @param submissionId ID of the submission associated with the item
	 * @param attachmentIds Document IDs to load within the view
	 * @param attachmentType AttachmentType to load
	 * @param attachmentGroupHolder LinearLayout where we will detail all the attachment views
	 * @param attachmentGroupHolderDivider Divider between attachment holder and content
	 * @param itemFactory Factory for the attachment's click action, may be null
	 */
	protected open fun bindAttachments(submissionId: Long, matchId: Long, attachmentIds: MutableList<Long>,
								  attachmentType: String, attachmentGroupHolderDivider: View, attachmentGroupHolder: LinearLayout, itemFactory: ItemFactory?) {
		//Show the divider, clear, and show the layout
		attachmentGroupHolderDivider.visibility = View.VISIBLE
		// Views from an earlier bind are removed first, so recycling never duplicates attachments.
		attachmentGroupHolder.removeAllViews()
		attachmentGroupHolder.visibility = View.VISIBLE

		// Inflate the views. One for each
		val context = attachmentGroupHolder.context
		// Each divider fills the width and uses a fixed dimension for its height.
		val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			context.resources.getDimensionPixelSize(DimenRes.attachmentDividerHeight))

		val inflater = LayoutInflater.from(context)
		for (i in 0 ..< attachmentIds.size) {
			// Inflate the view
			val inflated = inflater.inflate(TabIds.attachmentItem, attachmentGroupHolder, false)
			//If not a ViewGroup, we simply do not add the view, and skip processing it. This should not happen (really...)
			val attachmentView = inflated as? ViewGroup ?: continue
			attachmentGroupHolder.addView(attachmentView)
			//Apply the style, to send vs received
			styleAttachment(attachmentView, submissionId == matchId)

			//Add the divider once we are not at the last entry
			//No reason to add it at the end, seems redundant
			val view: View = View(context)
			view.setBackgroundResource(ToolbarIds.attachmentDivider)
			// A divider follows every entry except the last. For example, 3 ids give 3 attachments
			// and 2 dividers.
			if (i < attachmentIds.size - 1) {
				attachmentGroupHolder.addView(view, params)
			}

			val attachmentId: Long = attachmentIds[i]
			//Bind the actual model
			bindAttachment(attachmentView, matchId, attachmentId, attachmentType, (attachmentIds.size == 1), itemFactory)
		}
	}

}
