package uk.co.pelrevan.android.services;

/**
 * The tag of the marking schemes sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface MarkingSchemesJobTag {
    String TAG = MarkingSchemesJobTag.class.getName() + "_job";
}
