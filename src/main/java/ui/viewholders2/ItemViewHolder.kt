/*
 * Base for list rows: each subclass binds an untyped item, its position and an optional
 * ChoiceMode.
 */
package ui.viewholders2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ChoiceMode

abstract class ItemViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
   abstract fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?)

   interface Factory
}
