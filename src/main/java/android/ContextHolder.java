/*
 * Hands out an Android Context through a single no-argument getter.
 */
package android;

import android.content.Context;

public interface ContextHolder {
   Context getContext();
}
