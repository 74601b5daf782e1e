/*
 * On click, starts a calendar sync for the events repository's sync user id and name once calendar
 * read and write access is available. On Android M and later, both permissions are checked at
 * runtime. If either is missing, a rationale string may be passed to setSelectedTab, and then both
 * permissions are requested through the fragment with request code 0. Below M the sync runs
 * directly, because those platforms grant permissions at install time.
 */
package app.settings.listeners

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.listeners2.BaseClickListener
import settingsfragments.CalendarSyncSettingsFragment
import parent.ParentStringRes

class CalendarPermissionClickListener(private val fragment: CalendarSyncSettingsFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.schoolView?.let { schoolView ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasWritePermissions = ContextCompat.checkSelfPermission(schoolView.context, Manifest.permission.WRITE_CALENDAR)
                val hasReadPermissions = ContextCompat.checkSelfPermission(schoolView.context, Manifest.permission.READ_CALENDAR)
                // Both permissions must be granted; holding only one of them still leads to the
                // permission request below.
                if (hasWritePermissions == PackageManager.PERMISSION_GRANTED && hasReadPermissions == PackageManager.PERMISSION_GRANTED) {
                    fragment.reasonsRepository?.syncCalendar(fragment.eventsRepository.getSyncUserId(), fragment.eventsRepository.getSyncUserName())
                } else {
                    // The rationale branch fires if either permission has been denied before; the
                    // cast requires the school view's context to be an Activity.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(schoolView.context as Activity, Manifest.permission.WRITE_CALENDAR) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(schoolView.context as Activity, Manifest.permission.READ_CALENDAR)) {
                        val errorResString = ParentStringRes.calendar_permission_rationale
                        schoolView.setSelectedTab(errorResString, 0)
                    }
                    fragment.requestPermissionsForResult(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 0)
                }
            } else {
                fragment.reasonsRepository?.syncCalendar(fragment.eventsRepository.getSyncUserId(), fragment.eventsRepository.getSyncUserName())
            }
        }
    }

}
