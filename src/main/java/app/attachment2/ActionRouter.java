package app.attachment2;

/**
 * The document details presenter as its view knows it (DocumentDetailsViewContract.setPresenter).
 */
public interface ActionRouter {
}
