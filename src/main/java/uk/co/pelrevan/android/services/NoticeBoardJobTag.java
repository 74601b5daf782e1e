package uk.co.pelrevan.android.services;

/**
 * The tag of the notice board sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface NoticeBoardJobTag {
    String TAG = NoticeBoardJobTag.class.getName() + "_job";
}
