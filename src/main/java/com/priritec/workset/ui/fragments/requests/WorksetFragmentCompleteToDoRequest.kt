package com.priritec.workset.ui.fragments.requests

import android.os.Parcel
import android.os.Parcelable
import app.requests3.CompleteToDoRequest
import app.screen.WorksetSubmissionView
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Handed to the activity's listeners when a to-do is ticked done or not on its task details: a
 * to-do list among them (the workset screen) shows its row of the item the result carries as it now
 * stands.
 */
class WorksetFragmentCompleteToDoRequest : BaseRequest, CompleteToDoRequest {

    constructor() : super()

    private constructor(source: Parcel) : super(source)

    override fun getResult(): Result = Result("ASYNC/simple/ok")

    override fun invoke(context: ActionContext, result: Result?) {
        val list = context as? WorksetSubmissionView ?: return
        val item = result?.data?.getParcelable<ToDoItem>(ToDoItem::class.java.name) ?: return
        // The details' completion task sends it; the list only shows its own copy so.
        val shown = list.eventsRepository.getItems()?.firstOrNull { it is ToDoItem && it.id == item.id } as? ToDoItem ?: return
        shown.isCompleted = item.isCompleted
        list.reasonsRepository?.restoreState(shown)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorksetFragmentCompleteToDoRequest> = object : Parcelable.Creator<WorksetFragmentCompleteToDoRequest> {
            override fun createFromParcel(source: Parcel) = WorksetFragmentCompleteToDoRequest(source)
            override fun newArray(size: Int): Array<WorksetFragmentCompleteToDoRequest?> = arrayOfNulls(size)
        }
    }
}
