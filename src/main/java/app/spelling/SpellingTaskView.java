/*
 * Contract for the state behind one spelling task, on top of SessionState: counters such as count,
 * progress, retries and tray index, the Assignment, a FileAsyncProperty, the current and next
 * trays, the tray task list, a submission, and flags such as completed, ready and submitted.
 * Setters and getters are separate calls, and listeners hear about file property changes.
 */
package app.spelling;

import uk.co.pelrevan.android.models.BelveViaSubmissionTask;
import uk.co.pelrevan.android.models.BelveViaTrayTask;

import java.util.ArrayList;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.models.FileAsyncProperty;

public interface SpellingTaskView extends SessionState {

  int getCount();

  int getOrder();

  int getProgress();

  int getRetries();

  int getTrayIndex();

  Assignment getAssignment();

  FileAsyncProperty getFileProperty();

  /**
   * Raw ArrayList, so the element type is not fixed by this interface.
   */
  ArrayList getTrayTasks();

  BelveViaSubmissionTask getSubmission();

  BelveViaTrayTask getNextTray();

  BelveViaTrayTask getTray();

  boolean isCompleted();

  boolean isFinished();

  boolean isLocked();

  boolean isReady();

  boolean isSubmitted();

  /**
   * Registers a listener for onFileChanged calls.
   */
  void addListener(SpellingTaskView.Listener listener);

  void setAssignment(Assignment assignment);

  void setCompleted(boolean completed);

  void setCount(int count);

  void setEnabled(boolean enabled);

  void setFileProperty(FileAsyncProperty property);

  void setNextTray(BelveViaTrayTask tray);

  void setProgress(int progress);

  void setReady(boolean ready);

  void setRetries(int retries);

  void setSelectedIndex(int index);

  void setSubmission(BelveViaSubmissionTask submission);

  void setSubmitted(boolean submitted);

  void setTray(BelveViaTrayTask tray);

  void setTrayIndex(int index);

  void setTrayTasks(ArrayList tasks);

  void setVisible(boolean visible);

  /**
   * Callback receiving the FileAsyncProperty when it changes.
   */
  public interface Listener {

    void onFileChanged(FileAsyncProperty property);
  }
}
