/*
 * TAG_HOLDER exposes one Holder whose job tag is this interface's full name plus "_job", e.g.
 * "uk.co.pelrevan.android.scheduling.workers.DownloadJobTags_job".
 */
package uk.co.pelrevan.android.scheduling.workers;

import android.InjectionTarget;

public interface DownloadJobTags extends InjectionTarget {

    Holder TAG_HOLDER = Holder.INSTANCE;

    final class Holder {
        static final Holder INSTANCE = new Holder();
        private static final String jobTag = DownloadJobTags.class.getName() + "_job";

        private Holder() {}

        public final String getJobTag() { return jobTag; }
    }

}
