/*
 * Contract for a view that shows messages and confirm dialogs and can be dismissed; chosen
 * ItemDetails go out through SelectionCallback, and ConfirmListener receives confirm or cancel.
 */
package app.picker;

public interface ItemView {

    public void showMessage(String message);

    public void dismiss();

    void setSelectionCallback(SelectionCallback callback);

    public void showDialog(String title, String message, ConfirmListener confirmListener);

    public interface SelectionCallback {
        void onSelected(ItemDetails itemDetails);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
