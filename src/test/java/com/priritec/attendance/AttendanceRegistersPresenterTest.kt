package com.priritec.attendance

import app.attendance.marklist.AttendanceRegistersPresenterImpl
import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The register presenter's record of changed marks: a student given another mark counts as changed
 * and the mark is kept on the device; given back the mark first loaded, the student no longer
 * counts and the kept change is dropped (the view model is told it is a revert).
 */
@RunWith(RobolectricTestRunner::class)
class AttendanceRegistersPresenterTest {

    @Test
    fun aMarkSetBackToTheLoadedOneIsNoLongerAChange() {
        val reverts = ArrayList<Boolean>()
        val viewModel = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(AttendanceRegistersFragmentContract.ViewModel::class.java)
        ) { _, method, args ->
            // addMark(dataAccessId, entry id, class group, date, type, type, mark, minutes, revert, offline)
            if (method.name == "addMark") reverts.add(args[8] as Boolean)
            null
        } as AttendanceRegistersFragmentContract.ViewModel
        val presenter = AttendanceRegistersPresenterImpl()
        presenter.renderViewModel(viewModel)
        presenter.setRegisterType("am_session")
        presenter.applyData(AttendanceRegistersData(
            listOf(AttendanceRegisterStudent(id = 1703, surname = "Okafor", mark = "/", studentId = 22)),
            listOf(AttendanceMarkItem(1, "/", "Present", "present"), AttendanceMarkItem(2, "N", "Absent", "unauthorised_absence")),
            emptyList()
        ), false)

        presenter.setAttendanceMarks(listOf(1703L), "N", null)
        assertEquals(listOf(1703L), presenter.selectedIds)
        assertEquals("N", presenter.getStudents()!!.single().mark)

        presenter.setAttendanceMarks(listOf(1703L), "/", null)
        assertEquals(emptyList<Long>(), presenter.selectedIds)
        assertEquals(listOf(false, true), reverts)
    }
}
