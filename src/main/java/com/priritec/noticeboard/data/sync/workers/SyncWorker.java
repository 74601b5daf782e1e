/*
 * Gives every implementer one shared job tag, held as a single constant holder instance, for
 * example "com.priritec.noticeboard.data.sync.workers.SyncWorker_job".
 */
package com.priritec.noticeboard.data.sync.workers;

import android.InjectionTarget;

public interface SyncWorker extends InjectionTarget {

    final class JobTagHolder {
        static final JobTagHolder INSTANCE = new JobTagHolder();
        // Job tag derived from this interface's class name
        private static final String jobTag = SyncWorker.class.getName() + "_job";

        private JobTagHolder() {
        }

        public final String getJobTag() {
            return jobTag;
        }
    }

    /**
     * Interface fields are implicitly public, static and final, so every implementer reads this
     * same holder.
     */
    JobTagHolder HOLDER = JobTagHolder.INSTANCE;

}
