/*
 * Host fragment contract with preferences and resources, supplying a teacher-details contract and
 * the assignment tab arguments.
 */
package app.screen;

import app.navigation2.AssignmentTabArgs;

import app.prefs.PreferencesHelper;

import app.submissions.view.TeacherDetailsContract;

import fragmentargs.ResourceProvider;

import fragmentargs.HostFragment;

public interface WorksetStudentDetailsView extends HostFragment, PreferencesHelper, ResourceProvider {

   TeacherDetailsContract getEventsRepository();

   AssignmentTabArgs getSubtitlePresenter();
}
