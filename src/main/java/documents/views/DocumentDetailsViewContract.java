package documents.views;

import app.attachment2.ActionRouter;
import app.base.ContentViewProvider;
import documentmodels.DocumentDetailsModel;

import uk.co.pelrevan.android.db.entities.Attachment;

/**
 * Represents the view that shows the details of a document
 */
public interface DocumentDetailsViewContract extends ContentViewProvider {
	/**
	 * Shows the items in a loading state
	 */
	void showLoading();

	/**
	 * Shows the document title in the view
	 *
	 * @param title   The title to display
	 */
	void showTitle(String title);

	/**
	 * Show the document contents in the view
	 *
	 * @param attachment   The document to show
	 */
	void showAttachment(Attachment attachment);

	/**
	 * Set the presenter for this view
	 */
	void setPresenter(ActionRouter presenter);

	/** Shows the document and whether a load is running. */
	void showDocument(DocumentDetailsModel model);

	/** Opens an attachment of the document. */
	void openAttachment(Attachment attachment);

	/** Shows a failed load's result code. */
	void showError(String resultCode);
}
