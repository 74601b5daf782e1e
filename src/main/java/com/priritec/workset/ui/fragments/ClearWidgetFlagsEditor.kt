package com.priritec.workset.ui.fragments

import android.content.SharedPreferences

// Resets the flags that request a workset reload after widget or homework creation use.
internal object ClearWidgetFlagsEditor : (SharedPreferences.Editor) -> Unit {
    /**
     * Meant to be passed to AppPrefs.edit once the widget or homework flags have been acted on.
     */
    override fun invoke(editor: SharedPreferences.Editor) = clearWidgetFlags(editor)
    private fun clearWidgetFlags(editor: SharedPreferences.Editor) {
        editor.run { putBoolean("access_widget_used", false); putBoolean("access_create_homework_used", false) }
    }
}
