/*
 * Names the kinds of action. They are alert dialogs, fragment screens, an asynchronous kind and a
 * remote config overlay, in the declared order.
 */
package uk.co.pelrevan.android.ui.actions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionType {
    AGGREGATE_FRAGMENT,
    ALERT_ACCEPT_SHARING_TO_ASSIGNMENT,
    ALERT_BOTTOM_SHEET_INTENT,
    ALERT_CONTACT_SUPPORT_PROPOSAL,
    ALERT_DEFAULT,
    ALERT_END_DATE,
    ALERT_EXIT_UPSERT,
    ALERT_LICENSES,
    ALERT_THEMES,
    ALERT_LOCKED_USER_LOGIN,
    ALERT_MAX_COUNT_EXCEEDED,
    ALERT_NOT_ALLOWED_TODO_ACTION,
    ALERT_PIN_DISABLED_WITH_SSO,
    ALERT_PIN_EXPIRED,
    ALERT_QUIZ_CLOSE_WARNING,
    ALERT_RATE,
    ALERT_RESET_PASSWORD_SUGGESTION,
    ALERT_SELECT_CHILD,
    ALERT_SHARE,
    ALERT_START_DATE,
    ALERT_TAKE_PHOTO,
    ALERT_TUTORIAL,
    ALERT_UNSUPPORTED_ACCOUNT,
    ALERT_UPLOAD_ATTACHMENT,
    ALERT_UPLOAD_SUBMISSION,
    ASYNC,
    CODE_FRAGMENT,
    DEFAULT_FRAGMENT,
    DRAWER_FRAGMENT,
    PARENT_CONFIRM_FRAGMENT,
    REMOTE_CONFIG_OVERLAY,
    SPLASH_FRAGMENT,
    SUPPORT_FRAGMENT;

    /**
     * A Kotlin EnumEntries list built once from values(), so callers can share one immutable list
     * instead of the new array that each values() call returns.
     */
    private static final EnumEntries<ActionType> ENTRIES = EnumEntriesKt.enumEntries(values());
}
