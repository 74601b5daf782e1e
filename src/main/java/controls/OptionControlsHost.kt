package controls

import android.view.View

/** The form's option controls: the view that takes focus from a text field before a picker opens. */
interface OptionControlsHost {
    fun getFocusTarget(): View?
}
