package com.priritec.workset.ui.fragments

import android.content.SharedPreferences

// Resets the flag that asks for the no-connection alert.
internal object ClearNoConnectionFlagEditor : (SharedPreferences.Editor) -> Unit {
    /**
     * Used after the no-connection check, whether or not the snackbar was shown.
     */
    override fun invoke(editor: SharedPreferences.Editor) = clearNoConnectionFlag(editor)
    private fun clearNoConnectionFlag(editor: SharedPreferences.Editor) {
        editor.putBoolean("access_no_connection_alert", false)
    }
}
