package uk.co.pelrevan.android.ui.adapters.models

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import app.base2.SchoolView
import app.navigation5.Navigator
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Keep
class BottomSheetTodoItemAdapterModel(
        var model: ToDoItem? = null,
        var header: CharSequence? = null,
        isChecked: Boolean = false
) : BaseAdapterModel() {

    /**
     * Needed because the base class owns the checked flag and the constructor parameter is not a
     * property.
     */
    init { setChecked(isChecked) }

    fun getId(): Long
            = model?.id ?: 0L

    fun isHeader(): Boolean
            = header != null

    override fun performAction(context: Context) {
        // Any other context makes this a no-op.
        if (context is SchoolView) {
            // send result
            val result = Bundle()
            // The receiver finds the action type as a string value stored under the ActionType
            // class name.
            result.putString(ActionType::class.java.name, "ALERT_SELECT_TASK")
            result.putParcelable(Assignment::class.java.name, model)

            // A null navigator from getPermissions means the result is dropped without any error.
            val navigator: Navigator? = context.getPermissions()
            navigator?.returnResult(AppNavigationResult(true, result))
        }
    }

    override fun shouldUseAsHeader(): Boolean
            = isHeader()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        TextUtils.writeToParcel(header, dest, flags)
        // The boolean is written as an int, 1 for checked, and read back as true for any non-zero
        // value.
        dest.writeInt(if (isChecked) 1 else 0)
    }

    /**
     * Reads the model, the header and the checked flag in the same order writeToParcel writes
     * them.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readParcelable(BottomSheetTodoItemAdapterModel::class.java
                    .classLoader),
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BottomSheetTodoItemAdapterModel> {
            override fun createFromParcel(source: Parcel): BottomSheetTodoItemAdapterModel
                    = BottomSheetTodoItemAdapterModel(source)

            override fun newArray(size: Int): Array<BottomSheetTodoItemAdapterModel?>
                    = arrayOfNulls(size)
        }
    }
}
