/*
 * Describes the running processes of this app as ProcessProto.Process.Info records.
 * getAppProcesses asks ActivityManager for running processes, keeps those that share this app's
 * uid, and converts each one through buildProcessInfo. getCurrentProcess looks for this pid in
 * that list and otherwise builds a fallback record from the platform's process name.
 */
package app.process

import android.app.ActivityManager
import model.ProcessProto

/**
 * Builds process details for the processes running under this app's uid.
 */
object ProcessInfoProvider {

    fun getProcessInfo(processName: String, pid: Int, importance: Int) =
        buildProcessInfo(processName, pid, importance)

    /**
     * pid, importance and isDefault default to 0, 0 and false, so a caller that passes only a name
     * gets a record with those values.
     */
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefault: Boolean = false
    ): ProcessProto.Process.Info {
        return ProcessProto.Process.Info.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setIsDefault(isDefault)
            .build()
    }

    fun getAppProcesses(context: android.content.Context): List<ProcessProto.Process.Info> {
        // Despite its name this holds the default process name; any running process whose name
        // equals it is flagged isDefault.
        val packageName = context.applicationInfo.processName
        val uid = context.applicationInfo.uid
        val activityManager = context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing service or a null process list both become an empty list, so the result is
        // then empty and no exception is thrown.
        val processes = (activityManager?.runningAppProcesses ?: emptyList()).filterNotNull()

        return processes
            .filter { it.uid == uid }
            .map { running ->
                buildProcessInfo(
                    processName = running.processName,
                    pid = running.pid,
                    importance = running.importance,
                    isDefault = running.processName == packageName
                )
            }
    }

    fun getCurrentProcess(context: android.content.Context): ProcessProto.Process.Info {
        val pid = android.os.Process.myPid()
        // If this pid is not in the uid-filtered list, the fallback record has importance 0 and
        // isDefault false.
        return getAppProcesses(context).find { it.pid == pid }
            ?: buildProcessInfo(
                processName = getProcessName(),
                pid = pid
            )
    }

    /**
     * API 33+ uses Process.myProcessName, API 28 to 32 uses Application.getProcessName with null
     * mapped to an empty string, and older versions return an empty string.
     */
    private fun getProcessName(): String {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            android.os.Process.myProcessName()
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            android.app.Application.getProcessName() ?: ""
        } else {
            ""
        }
    }
}
