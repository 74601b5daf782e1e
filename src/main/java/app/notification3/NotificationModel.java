/*
 * Holds mutable notification state through plain getters and setters, with no checks on any value.
 * A new model starts with every field at its Java default (false, 0 or null), except enabled.
 */
package app.notification3;

import android.net.Uri;

public final class NotificationModel {
   /**
    * Starts true, so a new model counts as enabled until setEnabled(false) is called.
    */
   private boolean enabled = true;
   private boolean ongoing;
   /**
    * Stored as given, and no unit or range is enforced here.
    */
   private long timestamp;
   private int iconResId;
   /**
    * Kept apart from iconResId. Both can be set at once, and nothing in this class chooses between
    * them.
    */
   private Uri iconUri;
   private CharSequence title;
   private Uri contentUri;
   /**
    * Null until setText is called, and no validation is applied.
    */
   private CharSequence text;

   public final int getIconResId() {
      return this.iconResId;
   }

   public final Uri getIconUri() {
      return this.iconUri;
   }

   public final Uri getContentUri() {
      return this.contentUri;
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

   public final boolean isOngoing() {
      return this.ongoing;
   }

   public final void setIconResId(int iconResId) {
      this.iconResId = iconResId;
   }

   public final void setText(CharSequence text) {
      this.text = text;
   }

   public final void setIconUri(Uri iconUri) {
      this.iconUri = iconUri;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setContentUri(Uri contentUri) {
      this.contentUri = contentUri;
   }

   public final void setTitle(CharSequence title) {
      this.title = title;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setOngoing(boolean ongoing) {
      this.ongoing = ongoing;
   }
}
