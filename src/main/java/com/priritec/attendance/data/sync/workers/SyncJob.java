/*
 * Holds one shared tag string, the SyncJob class name followed by "_job", reachable through the
 * JobTagHolder singleton stored in jobTagProvider.
 */
package com.priritec.attendance.data.sync.workers;

import android.InjectionTarget;

public interface SyncJob extends InjectionTarget {
    JobTagHolder jobTagProvider = JobTagHolder.INSTANCE;

    public static final class JobTagHolder {
        static final JobTagHolder INSTANCE = new JobTagHolder();
        /**
         * Built once from the interface's name, so every caller of getJobTag gets the same string.
         */
        private static final String jobTag = SyncJob.class.getName() + "_job";

        public final String getJobTag() {
            return jobTag;
        }

        private JobTagHolder() {
        }
    }
}
