/*
 * Declares the view that shows a parent code with its expiry, plus loading and error states.
 */
package app.settings.ui2;

import app.base.ContentViewProvider;

public interface ParentCodeScreen extends ContentViewProvider {
    void showParentCode(String code, String expiryDate);

    void setLoading(boolean loading);

    void showError(String errorMsg);
}
