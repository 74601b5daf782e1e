package app.attachment2;

/**
 * The document list's presenter as its list view knows it (DocumentListViewContract.setPresenter).
 */
public interface ListActionRouter {
}
