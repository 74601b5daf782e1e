/*
 * Binds an AssignmentAdapterModel into a row with these parts: a type icon, the title, a "subject
 * - class group" subtitle, a status tick and an attachment marker. When the wrapped Assignment is
 * missing, bindAssignment blanks the row and detaches its click. Otherwise it fills each view and
 * routes row clicks through clickHandler. Each setter is open, so subclasses can change how a
 * single part is drawn without redoing the binding order.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.listener.ChoiceMode
import text.StringUtils
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel

open class FactoryItemViewHolderB(itemView : View, private val clickHandler : ItemFactory?): ItemViewHolder(itemView){

    private val iconView : ImageView = itemView.findViewById(app.navigation4.IdRes.iconView)
    private val titleView : TextView = itemView.findViewById(app.navigation4.IdRes.titleView)
    private val subtitleView : TextView = itemView.findViewById(app.navigation4.IdRes.subtitleView)
    private val statusIcon : ImageView = itemView.findViewById(app.navigation4.IdRes.statusIcon)
    private val attachmentIcon : ImageView = itemView.findViewById(app.navigation4.IdRes.attachmentIcon)

    override fun bind(model : Any?, position : Int, selectionListener : ChoiceMode?){
        bindAssignment(model as AssignmentAdapterModel, position, selectionListener)
    }

    fun bindAssignment(model : AssignmentAdapterModel, position: Int, selectionListener : ChoiceMode?){

        // With no assignment, the row is cleared and its click listener removed before returning.
        val assignment = model.model
        if(assignment == null){
            setTitle(null)
            subtitleView.text = null
            iconView.setImageDrawable(null)
            // The tick is cleared and the attachment marker hidden, so nothing from a previous
            // assignment stays on a blank row.
            setStatusIcon(false)
            setAttachmentVisible(false)
            itemView.setOnClickListener(null)
            return
        }

        setTitle(assignment.title)
        setSubtitle(assignment.subject, assignment.classGroupName)

        // assignmentType is compared case-insensitively against each kind's type name in turn, and
        // the first match picks the icon. For example, "quiz" matches QUIZ regardless of case. Any
        // type matching none of the seven kinds gets defaultIcon.
        if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.HOMEWORK.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_homework)
        }
        else if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.CLASS_TEST.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_class_test)
        }
        else if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.CLASSWORK.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_classwork)
        }
        else if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.QUIZ.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_quiz)
        }
        else if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_differentiated_homework)
        }
        else if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.SPELLING_TEST.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_spelling_test)
        }
        else if(StringUtils.equalsIgnoreCase(assignment.assignmentType, Assignment.AssignmentKind.FLEXIBLE_TASK.getTypeName(), true)){
            setIcon(app.navigation4.AppIconRes.ic_flexible_task)
        }
        else{
            setIcon(app.navigation4.AppIconRes.defaultIcon)
        }

        // The complete icon appears only when isOffline is true. Otherwise the image is
        // cleared to transparent.
        setStatusIcon(assignment.isOffline)
        // The attachment icon is visible only when attachmentIds is non-empty.
        setAttachmentVisible(!assignment.attachmentIds.isEmpty())

        // The listener captures the adapter model, not the bare assignment, so the handler
        // receives the same object it was bound with.
        itemView.setOnClickListener({ view -> onRowClicked(this, model, view) })

        // The selection listener is reached only on the non-null path, because the null branch
        // returns before this line.
        selectionListener?.onItemClick(itemView, position)
    }

    protected open fun setTitle(title : CharSequence?){
        titleView.text = title
    }

    protected open fun setSubtitle(subject : CharSequence?, classGroup : CharSequence?){
        // Kotlin string templates render null as "null". Subject "Maths" with group "7B" gives
        // "Maths - 7B", while a null group gives "Maths - null".
        subtitleView.text = "$subject - $classGroup"
    }

    protected open fun setIcon(iconRes : Int){
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.context, iconRes))
    }

    protected open fun setStatusIcon(isComplete : Boolean){
        // A transparent color resource is used as the image, so the view keeps its place but shows
        // nothing.
        statusIcon.setImageResource(if(isComplete) app.navigation4.AppIconRes.tick else android.R.color.transparent)
    }

    protected open fun setAttachmentVisible(isVisible : Boolean){
        // GONE also frees the icon's layout space; it does not just hide it.
        attachmentIcon.visibility = if(isVisible) View.VISIBLE else View.GONE
    }


    private fun onRowClicked(holder : FactoryItemViewHolderB, model : AssignmentAdapterModel, view : View){

        // Nothing runs unless clickHandler exists and its created action is a
        // View.OnClickListener.
        val action  = holder.clickHandler?.create(model)

        (action as? View.OnClickListener)?.onClick(view)
    }
}
