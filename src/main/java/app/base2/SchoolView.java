/*
 * Defines the full contract a screen implements. On top of the base view it adds the keyboard
 * host, action callback, action context and injection target roles. Its members cover account,
 * profile, school and child lookups, loading and refresh state, dialogs, pickers and snackbars,
 * tab selection and badges, and navigation and result handling. Code that holds only this
 * interface can therefore run a screen end to end.
 */
package app.base2;

import android.accounts.Account;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;

import app.focus.events.KeyboardHost;
import app.navigation2.AlertDialogArguments;
import app.navigation5.Navigator;
import android.InjectionTarget;
import fragmentargs.DatePickerRangeLimiter;
import fragmentargs.TimePickerRangeLimiter;
import app.component.BackgroundContext;
import app.clipboard.ActionRouter;
import selection.users.ContentSelectionItem;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppUpdateOverlay;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;
import uk.co.pelrevan.android.models.TokenData;
import uk.co.pelrevan.android.models.UserPrivateInfo;
import uk.co.pelrevan.android.ui.actions.ActionCallback;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.ActionType;
import uk.co.pelrevan.android.ui.actions.ExecutableAction;
import uk.co.pelrevan.android.ui.viewModels.ActivityViewModel;

public interface SchoolView extends BaseView, KeyboardHost, ActionCallback, ActionContext, InjectionTarget {

    public School getSchool();

    boolean isDestroyed();

    /**
     * True once this screen has taken the item shared into the app, so a screen recreated later
     * does not attach it again. No screen records a share as taken yet.
     */
    default boolean isShareHandled() {
        return false;
    }

    /**
     * Accepts an untyped list, while getChildren returns List<User>, so element types go unchecked
     * on the way in.
     */
    void setChildren(List<?> children);

    void setOrientation(int orientation);

    void reload();

    /**
     * MainView redeclares getViewModel with MainContract.ViewModel as its type, so that type must
     * be a subtype of ActivityViewModel for MainView to compile.
     */
    ActivityViewModel getViewModel();

    void restoreState(Bundle savedInstanceState);

    void setTitle(String title);

    void loadData(long id, int userType, ContentSelectionItem selectedItem);

    void finishWithBackTransition();

    void finishLoading();

    void setRefreshing(boolean refreshing);

    void setLoadingState(boolean isLoading);

    /**
     * The int delay comes before the runnable, the reverse of View.postDelayed's argument order.
     */
    void postDelayed2(int delay, Runnable runnable);

    void showConfirmation(String title, String message, boolean negTextYes);

    void setSelectedTab(int pos, int action);

    void dismissSnackbar();

    /**
     * Ends the screen, handing the result code and data back to the screen that started it.
     */
    void closeWithResult(int resultCode, Intent data);

    /**
     * A back press that no screen of this one takes: the screen's own back, which does not go
     * through the back dispatcher again.
     */
    void handleBackPressed();

    void updateBadge(int position, int count);

    /**
     * Returns the appcompat ActionMode started with the given callback.
     */
    ActionMode startSupportActionMode(ActionMode.Callback cb);

    void hideProgress();

    void navigateTo(ActionType action, int type, String url, int animenter, int animexit, int menuAnim, Bundle animator);

    void openScreen(int screen, boolean refresh, Bundle back);

    BackgroundContext getBackground();

    ActionRouter getDataSource();

    TabsProvider getFragmentFactory();

    List<User> getChildren();

    Profile getProfile();

    /**
     * The by-id lookups take a long id, alongside the no-argument getProfile and getSchool.
     */
    Profile getProfileById(long user_id);

    Account getAccount();

    School getSchoolById(long school_id);

    SchoolPrivateInfo getSchoolPrivateInfo(long school_id);

    User getSelectedChild();

    User getCurrentUser();

    UserPrivateInfo getUserPrivateInfo();

    AppUpdateOverlay getAppUpdateOverlay();

    boolean isLoading();

    Animation loadAnimation(int animId);

    TokenData getTokenData();

    int getNavigationIndex();

    void setNavigationIndex(int navigationIndex);

    Navigator getPermissions();

    void startActivityForResult2(Intent intent, int code);

    void startActivityWithTransition(Intent intent);

    void launchIntent(Intent intent);

    void showSnackbar(String message, int duration);

    /**
     * topItem is a bare label, while the middle, bottom and cancel labels each come paired with an
     * ExecutableAction; tag and data go along with the menu.
     */
    void showActionMenu(ActionType tag, String title, String topItem, String midItem, ExecutableAction midAction, 
            String bottomItem, ExecutableAction bottomAction, String cancelItem, ExecutableAction cancelAction, Bundle data);

    /**
     * Checks by both the fragment instance and its tag.
     */
    boolean isDialogShown(DialogFragment fragment, String tag);

    void showDatePicker(String title, int day, int month, int year, DatePickerRangeLimiter limiter, DatePickerDialog.OnDateSetListener onDateSetListener);

    /**
     * Besides the limiter, takes separate min, max and interval ints.
     */
    void showTimePicker(String title, int hour, int minute, int min, int max, int interval, TimePickerRangeLimiter limiter, TimePickerDialog.OnTimeSetListener listener);

    void showKeyboard(View view);

    /**
     * Pairs with removeListener, which takes the same ActionContext type.
     */
    void addListener(ActionContext listener);

    void removeListener(ActionContext listener);

    void showFragment(AlertDialogArguments arguments);

    /**
     * MainView declares the same showMessage signature, so the two merge into one method for its
     * implementers.
     */
    void showMessage(String message);
}
