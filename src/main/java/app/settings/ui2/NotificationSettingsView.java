/*
 * Declares one setter per notification settings section, each taking mostly positional booleans,
 * so swapped arguments still compile and callers must match the declared order exactly.
 */
package app.settings.ui2;

import app.base.ContentViewProvider;

public interface NotificationSettingsView extends ContentViewProvider {
    /**
     * Most sections share this nine-parameter shape: email, push, sms and always, then three
     * feature flags, a label, and isSilentMode last.
     */
    void setAlertSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    void setCalendarSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    /**
     * Digest drops the three feature flags, so label comes fifth and isSilentMode sixth.
     */
    void setDigestSettings(boolean email, boolean push, boolean sms, boolean always, String label, boolean isSilentMode);

    /**
     * General email settings take no label; isSilentMode is the eighth and final argument.
     */
    void setGeneralEmailSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, boolean isSilentMode);

    /**
     * Here isSilentMode moves to seventh position, before label, and isMuted comes last, unlike
     * the shared nine-argument shape.
     */
    void setGeneralSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isSilentMode, String label, boolean isMuted);

    void setMessagingSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    void setParentSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    /**
     * Quiet hours omit always and the feature flags: three channels, then label, then
     * isSilentMode.
     */
    void setQuietHoursSettings(boolean email, boolean push, boolean sms, String label, boolean isSilentMode);

    void setReminderSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    void setStudentSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    /**
     * Summary replaces isMessagingEnabled with isParentSilent and ends with isStudentSilent in the
     * usual silent-mode slot.
     */
    void setSummarySettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isParentSilent, String label, boolean isStudentSilent);

    void setTaskSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    void setAdditionalSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode);

    /**
     * Extended settings add a tenth argument, isMuted, after isSilentMode.
     */
    void setExtendedSettings(boolean email, boolean push, boolean sms, boolean always, boolean isGradesEnabled, boolean isTasksEnabled, boolean isMessagingEnabled, String label, boolean isSilentMode, boolean isMuted);

    /**
     * Schedule has the same five-argument shape as quiet hours.
     */
    void setScheduleSettings(boolean email, boolean push, boolean sms, String label, boolean isSilentMode);
}
