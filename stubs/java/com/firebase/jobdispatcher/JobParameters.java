// Stand-in for firebase-jobdispatcher's JobParameters (the library is not served by the registries
// here). Only the member the app's job services call: the job's tag.
package com.firebase.jobdispatcher;

public interface JobParameters {
    /** The tag the job was scheduled under. */
    String getTag();
}
