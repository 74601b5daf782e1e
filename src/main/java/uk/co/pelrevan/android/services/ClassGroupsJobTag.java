package uk.co.pelrevan.android.services;

/**
 * The tag of the class groups sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface ClassGroupsJobTag {
    String TAG = ClassGroupsJobTag.class.getName() + "_job";
}
