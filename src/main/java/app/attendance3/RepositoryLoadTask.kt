/*
 * Wraps AttendanceRegisterRepository.LoadRegistersJob.runPersist in a Callable. The fields hold
 * its arguments and are exposed as plain Java fields by @JvmField. call() passes them on
 * unchanged, in order, and returns whatever runPersist returns.
 */
package app.attendance3

import java.util.Date
import java.util.concurrent.Callable

import app.attendance2.AttendanceRegisterData

import kotlin.jvm.internal.l0_2

class RepositoryLoadTask(
    @JvmField val repository: AttendanceRegisterRepository?,
    @JvmField val id: Long,
    @JvmField val request: AttendanceRegisterData?,
    @JvmField val timestamp: Long,
    @JvmField val key: String?,
    @JvmField val date: Date?,
    @JvmField val label: String?,
    @JvmField val registerId: Long,
    @JvmField val scope: l0_2?
) : Callable<Any?> {

    override fun call(): Any? = AttendanceRegisterRepository.LoadRegistersJob.runPersist(
        repository,
        id,
        request,
        timestamp,
        key,
        date,
        label,
        registerId,
        scope)

}
