/*
 * Declares six lifecycle callbacks, of which progress, seek and timeout take a long.
 */
package app.input;

public interface TimedCallback {
   void onCancel();

   void onProgress(long progress);

   void onSeekTo(long position);

   void onStart();

   void onStop();

   void onTimeout(long elapsed);
}
