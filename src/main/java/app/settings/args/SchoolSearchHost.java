/*
 * View interface with one boolean setter per setting, a reminder setter that also takes a boxed
 * Long that may be null, a showDialog call taking an id, a title and a flag, and access to its
 * SettingsPresenter. It extends SchoolView, so implementers meet that contract as well.
 */
package app.settings.args;

import app.base2.SchoolView;
import app.settings.ui.SettingsPresenter;

public interface SchoolSearchHost extends SchoolView {
    void setAnalyticsEnabled(boolean enabled);

    void setAutoSave(boolean enabled);

    void setBackupEnabled(boolean enabled);

    void setCompactView(boolean enabled);

    void setDarkMode(boolean enabled);

    void setLargeText(boolean enabled);

    void setNotificationsEnabled(boolean enabled);

    void setPinEnabled(boolean enabled);

    void setShowHints(boolean enabled);

    SettingsPresenter getPresenter();

    void setReminder(boolean enabled, Long value);

    void setSyncEnabled(boolean enabled);

    void setAlertsEnabled(boolean enabled);

    void setWifiOnly(boolean enabled);

    void showDialog(long id, String title, boolean flag);

    void setVibrate(boolean value);
}
