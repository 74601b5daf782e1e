/*
 * Builds the launcher shortcut list for the current user and hands it to the SchoolView through
 * setChildren. The user's type, compared case-insensitively, picks one of three nearly identical
 * branches: students and parents get a to-do list shortcut, employees a dashboard shortcut, each
 * only when canShowShortcuts passes. All three types then get a notifications shortcut and, when
 * the profile enables school timetables, a timetable shortcut. Every shortcut launches
 * DefaultMainActivity in a fresh task with a portal URL in an extra.
 */
package app.setup

import android.content.Intent
import android.net.Uri
import app.base2.SchoolView
import app.profile2.HomeTileFactory
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import shortcut.Shortcut
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import text.StringUtils

class ShortcutSetup : ActionRouter() {

    /**
     * Looks up the user's profile and school private info by id and lets
     * HomeTileFactory.hasHomeworkOrSync decide whether the to-do list or dashboard shortcut is
     * added.
     */
    private fun canShowShortcuts(app: SchoolView, user: User): Boolean {
        val profile = app.getProfileById(user.id)
        val info = app.getSchoolPrivateInfo(user.id)
        return HomeTileFactory.hasHomeworkOrSync(profile, info)
    }

    override fun setup(app: SchoolView) {
        // Shortcuts are collected in the order they are added; setChildren receives the list even
        // when it is empty, e.g. with no current user or a type matching none of the three codes.
        val children = mutableListOf<Shortcut>()

        val user = app.currentUser

        if (user != null) {
            // A null type skips the student branch but is still passed to the parent and employee
            // comparisons below.
            if (user.type != null &&
                    StringUtils.equalsIgnoreCase(user.type, UserType.STUDENT.code, true)) {
                // Fetched here for the timetable check; canShowShortcuts looks the profile up
                // again on its own.
                val profile = app.getProfileById(user.id)

                if (canShowShortcuts(app, user)) {
                    // Built from the application context; FLAG_ACTIVITY_CLEAR_TASK takes effect
                    // only together with FLAG_ACTIVITY_NEW_TASK, so launching it replaces any
                    // existing task of the activity.
                    val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        // The URL goes under the key Uri::class.java.name, the string
                        // android.net.Uri, as a plain String extra rather than as the intent's
                        // data.
                        putExtra(Uri::class.java.name, "https://portal.example/todos/issued")
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    // The same string resource fills both text arguments; the numeric argument
                    // differs per shortcut: 2 here, 1 for notifications, 0 for timetable.
                    val shortcutHomework = Shortcut(
                            "shortcut_todo_list",
                            2,
                            app.context.getString(StringIds.todoList),
                            app.context.getString(StringIds.todoList),
                            AppIconRes.todoList,
                            intent)
                    children.add(shortcutHomework)
                }

                // Notifications is added for every student, whatever canShowShortcuts returns.
                val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    putExtra(Uri::class.java.name, "https://portal.example/notifications")
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val shortcutNotifications = Shortcut(
                        "shortcut_notifications",
                        1,
                        app.context.getString(StringIds.notifications),
                        app.context.getString(StringIds.notifications),
                        AppIconRes.notifications,
                        intent)
                children.add(shortcutNotifications)

                // Timetable needs a non-null profile whose isSchoolTimetables is true; otherwise
                // the list ends after notifications.
                if (profile != null) {
                    if (profile.isSchoolTimetables) {
                        val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                            action = Intent.ACTION_MAIN
                            putExtra(Uri::class.java.name, "https://portal.example/timetable")
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        // The local is named shortcutDashboard but builds the timetable shortcut
                        // with id shortcut_timetable.
                        val shortcutDashboard = Shortcut(
                                "shortcut_timetable",
                                0,
                                app.context.getString(StringIds.timetable),
                                app.context.getString(StringIds.timetable),
                                AppIconRes.timetable,
                                intent)
                        children.add(shortcutDashboard)
                    }
                }
            } else if (StringUtils.equalsIgnoreCase(user.type, UserType.PARENT.code, true)) {
                // Profile lookup and canShowShortcuts use the same user id as in the student
                // branch.
                val profile = app.getProfileById(user.id)

                if (canShowShortcuts(app, user)) {
                    val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        putExtra(Uri::class.java.name, "https://portal.example/todos/issued")
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    val shortcutHomework = Shortcut(
                            "shortcut_todo_list",
                            2,
                            app.context.getString(StringIds.todoList),
                            app.context.getString(StringIds.todoList),
                            AppIconRes.todoList,
                            intent)
                    children.add(shortcutHomework)
                }

                // As for students, notifications is added whenever the type matches parent.
                val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    putExtra(Uri::class.java.name, "https://portal.example/notifications")
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val shortcutNotifications = Shortcut(
                        "shortcut_notifications",
                        1,
                        app.context.getString(StringIds.notifications),
                        app.context.getString(StringIds.notifications),
                        AppIconRes.notifications,
                        intent)
                children.add(shortcutNotifications)

                if (profile != null) {
                    // Timetable for parents follows the same profile rule as for students.
                    if (profile.isSchoolTimetables) {
                        val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                            action = Intent.ACTION_MAIN
                            putExtra(Uri::class.java.name, "https://portal.example/timetable")
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        val shortcutTimetable = Shortcut(
                                "shortcut_timetable",
                                0,
                                app.context.getString(StringIds.timetable),
                                app.context.getString(StringIds.timetable),
                                AppIconRes.timetable,
                                intent)
                        children.add(shortcutTimetable)
                    }
                }
            } else if (StringUtils.equalsIgnoreCase(user.type, UserType.EMPLOYEE.code, true)) {
                val profile = app.getProfileById(user.id)

                if (canShowShortcuts(app, user)) {
                    val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                        action = Intent.ACTION_MAIN
                        // Dashboard opens the portal's dashboard path instead of the issued
                        // to-dos.
                        putExtra(Uri::class.java.name, "https://portal.example/dashboard")
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    val shortcutDashboard = Shortcut(
                            "shortcut_dashboard",
                            2,
                            app.context.getString(StringIds.dashboard),
                            app.context.getString(StringIds.dashboard),
                            AppIconRes.dashboard,
                            intent)
                    children.add(shortcutDashboard)
                }

                // Notifications is unconditional within this branch, as in the other two.
                val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    putExtra(Uri::class.java.name, "https://portal.example/notifications")
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val shortcutNotifications = Shortcut(
                        "shortcut_notifications",
                        1,
                        app.context.getString(StringIds.notifications),
                        app.context.getString(StringIds.notifications),
                        AppIconRes.notifications,
                        intent)
                children.add(shortcutNotifications)

                // Same timetable rule again, so an employee ends with one to three shortcuts.
                if (profile != null) {
                    if (profile.isSchoolTimetables) {
                        val intent = Intent(app.context.applicationContext, DefaultMainActivity::class.java).apply {
                            action = Intent.ACTION_MAIN
                            putExtra(Uri::class.java.name, "https://portal.example/timetable")
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        val shortcutTimetable = Shortcut(
                                "shortcut_timetable",
                                0,
                                app.context.getString(StringIds.timetable),
                                app.context.getString(StringIds.timetable),
                                AppIconRes.timetable,
                                intent)
                        children.add(shortcutTimetable)
                    }
                }

            }
        }

        // Hands over the list in insertion order: to-do or dashboard, then notifications, then
        // timetable, each present only if its condition held.
        app.setChildren(children)
    }
}
