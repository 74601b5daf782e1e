package uk.co.pelrevan.android.services;

/**
 * The tag of the workset sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface WorksetJob {
    String TAG = WorksetJob.class.getName() + "_job";
}
