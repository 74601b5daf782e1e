/*
 * A bottom sheet row wrapping one ClassGroupListItem, which is either a header or a class group
 * entry. Selecting a row reports a TransferRequest to the hosting ViewInteractor. Its bundle names
 * the "ALERT_SELECT_CLASS_GROUP" type, carries the group both alone and in a list, and adds a
 * CheckedAction or NoOpAction depending on the row's checked state. Equality and hashCode both use
 * only the wrapped item's id, so two rows with the same id count as one. Only the wrapped item is
 * parcelled.
 */
package app.bottomsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView as ViewInteractor
import app.workset.models.ClassGroupListItem
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.CheckedAction
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.NoOpAction
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class ClassGroupSheet(
        adapterModel: ClassGroupListItem
) : BaseBottomSheetItem() {
    val classGroupWrapper: ClassGroupListItem = adapterModel

    override fun equals(other: Any?): Boolean {
        // Header text and model are ignored, which keeps equals consistent with hashCode.
        return other is ClassGroupSheet && classGroupWrapper.getId() == other.classGroupWrapper.getId()
    }

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence? {
        // Header rows show their header text; other rows show the model's display name, or null
        // when there is no model.
        return if (classGroupWrapper.isHeader()) {
            classGroupWrapper.header
        } else {
            classGroupWrapper.model?.getDisplayName(context)
        }
    }

    override fun isHeader(): Boolean {
        return classGroupWrapper.isHeader()
    }

    override fun performAction(context: Context) {
        // If the context is not a ViewInteractor, or the item has no model (as with a header),
        // nothing is sent.
        val uic = context as? ViewInteractor
        classGroupWrapper.model?.let { classGroup ->
            uic?.onActionComplete(TransferRequest(),
            Result("ASYNC/simple/ok").apply {
                data = Bundle().apply {
                    putString(ActionType::class.java.name, "ALERT_SELECT_CLASS_GROUP")
                    // The list goes under "<Collection class name>_<ClassGroup class name>", and
                    // here that name resolves to java.util.Collection, so a reader must build the
                    // key the same way.
                    putParcelableArrayList(
                        "${Collection::class.java.name}_${ClassGroup::class.java.name}",
                        ArrayList(listOf(classGroup))
                    )
                    // The checked state comes from the base item; it decides which action travels
                    // with the selection.
                    putParcelable(
                        ExecutableAction::class.java.name,
                        if (isChecked()) CheckedAction() else NoOpAction()
                    )
                    // The same group also goes under its own class name, so a receiver can read it
                    // singly or as a one-item list.
                    putParcelable(ClassGroup::class.java.name, classGroup)
                }
            })
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(classGroupWrapper, 0)
    }

    override fun hashCode(): Int {
        // For a single element this is 31 plus the id's hash; for example, an id hashing to 5
        // gives 36.
        return arrayOf(
                classGroupWrapper.getId()
        ).contentHashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassGroupSheet> = object : Parcelable.Creator<ClassGroupSheet> {
            override fun createFromParcel(parcel: Parcel): ClassGroupSheet {
                return ClassGroupSheet(parcel)
            }

            override fun newArray(size: Int): Array<out ClassGroupSheet?> {
                return arrayOfNulls<ClassGroupSheet>(size)
            }
        }
    }

    /**
     * If the parcel holds no item, an item built from an empty string takes its place instead of
     * failing.
     */
    private constructor(parcel: Parcel) : this(
            adapterModel = parcel.readParcelable(ClassGroupListItem::class.java.classLoader)
                    ?: ClassGroupListItem("")
    )
}
