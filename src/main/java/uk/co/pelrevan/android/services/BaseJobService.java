package uk.co.pelrevan.android.services;

import com.firebase.jobdispatcher.JobService;

/**
 * Base of the app's job services (Default*JobService): each runs one sync on the background
 * executor from onStartJob and ends it with jobFinished.
 */
public abstract class BaseJobService extends JobService {
}
