/*
 * Mutable holder for one notification's title, content, timestamp, sound and content URIs,
 * priority and silent and enabled flags, filled through setters and read through getters.
 */
package app.notification;

import android.net.Uri;

public final class NotificationData {
  private CharSequence content;
  private CharSequence title;
  /**
   * Stays 0 until setTimestamp is called; the value is stored as given.
   */
  private long timestamp;
  private Uri soundUri;
  private Uri contentUri;
  /**
   * Starts at 0; setPriority stores any int without a range check.
   */
  private int priority;
  private boolean silent;
  /**
   * Defaults to true, unlike the other fields, so a new instance counts as enabled until
   * setEnabled(false) is called.
   */
  private boolean enabled = true;

  public final int getPriority() {
    return this.priority;
  }

  public final Uri getContentUri() {
    return this.contentUri;
  }

  public final Uri getSoundUri() {
    return this.soundUri;
  }

  public final CharSequence getTitle() {
    return this.title;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final boolean isSilent() {
    return this.silent;
  }

  public final void setPriority(int value) {
    this.priority = value;
  }

  public final void setContent(CharSequence value) {
    this.content = value;
  }

  public final void setContentUri(Uri value) {
    this.contentUri = value;
  }

  public final void setEnabled(boolean value) {
    this.enabled = value;
  }

  public final void setSoundUri(Uri value) {
    this.soundUri = value;
  }

  public final void setTitle(CharSequence value) {
    this.title = value;
  }

  public final void setTimestamp(long value) {
    this.timestamp = value;
  }

  public final void setSilent(boolean value) {
    this.silent = value;
  }
}
