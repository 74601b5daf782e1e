/*
 * Supplies a single view type whose holder is built with the first item factory, if any, and fills
 * text1 after the base BodyViewHolder bind. It parcels nothing, so CREATOR always yields a fresh
 * delegate.
 */
package viewdelegates

import adapter.ItemFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import app.adapters.viewtypes.ViewTypeSpec
import app.settings.StudentManagementItemModel
import app.ui.listener.ChoiceMode
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder

/**
 * The student management list's rows: one view type, a row that shows the student's name in text1
 * and hands a click to the adapter's item factory (which opens the student's profile).
 */
class SpacerDelegate() : ViewTypeSpec {

    override fun getViewTypeCount(): Int = 1

    /**
     * Every position maps to type 0, matching the count of one above.
     */
    override fun getItemViewType(data: List<Any>, i: Int): Int = 0

    override fun create(
        itemView: View,
        viewType: Int,
        factory: ItemViewHolder.Factory?,
        vararg itemFactories: ItemFactory
    ): ItemViewHolder = StudentRowHolder(itemView, itemFactories.firstOrNull())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    private class StudentRowHolder(itemView: View, factory: ItemFactory?) : BodyViewHolder(itemView, factory) {
        override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
            super.bind(item, position, choiceMode)
            if (item is StudentManagementItemModel) {
                // Joins forename and surname with a space and trims, so an empty part leaves no
                // stray space; items of another type keep whatever text the base bind set.
                itemView.findViewById<TextView>(android.R.id.text1)?.text = "${item.forename} ${item.surname}".trim()
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpacerDelegate> {
            override fun createFromParcel(source: Parcel) = SpacerDelegate()
            override fun newArray(size: Int) = arrayOfNulls<SpacerDelegate>(size)
        }
    }
}
