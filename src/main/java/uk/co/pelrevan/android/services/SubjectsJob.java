package uk.co.pelrevan.android.services;

/**
 * The tag of the subjects sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface SubjectsJob {
    String TAG = SubjectsJob.class.getName() + "_job";
}
