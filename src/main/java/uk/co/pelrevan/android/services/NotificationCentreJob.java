package uk.co.pelrevan.android.services;

/**
 * The tag of the notification centre sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface NotificationCentreJob {
    String TAG = NotificationCentreJob.class.getName() + "_job";
}
