package uk.co.pelrevan.android.services;

/**
 * The tag of the calendar sync job, as its job service logs it: the interface's name plus "_job" (the
 * form the workers' JobTags use).
 */
public interface CalendarJobTag {
    String TAG = CalendarJobTag.class.getName() + "_job";
}
