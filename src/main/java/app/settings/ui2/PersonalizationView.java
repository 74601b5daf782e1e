/*
 * Declares the personalization view: loading, error, message and empty states, a raw ArrayList of
 * items with a selected item and an app-selection flag, and a display for one chosen AppEntity.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.models.data.PersonalizationItem;

import java.util.ArrayList;

import uk.co.pelrevan.android.models.AppEntity;

import app.base.ContentViewProvider;

public interface PersonalizationView extends ContentViewProvider {
    void setLoading(boolean loading);

    void showError(String errorMessage);

    void showMessage(String message);

    void showEmptyState();

    void showItems(ArrayList items, PersonalizationItem selectedItem, boolean hasAppSelection);

    void showAppSelection(AppEntity app);
}
