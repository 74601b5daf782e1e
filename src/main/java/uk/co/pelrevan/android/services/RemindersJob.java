package uk.co.pelrevan.android.services;

/**
 * The tag of the reminders sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface RemindersJob {
    String TAG = RemindersJob.class.getName() + "_job";
}
