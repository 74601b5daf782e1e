/*
 * Lets the user pick a to-do item on the schedule screen. onClick shows a short snackbar when the
 * repository has no tasks. Otherwise buildTodoItems wraps each task in a row model, checking the
 * one equal to the repository's current item, and showTodoPicker navigates to a bottom sheet
 * carrying those rows. After navigation is requested, showError is called on the panel returned by
 * getReasonsRepository.
 */
package app.ui.listeners4

import android.view.View
import com.google.android.material.snackbar.Snackbar
import app.ui.listeners2.BaseClickListener
import app.navigation2.BottomSheetNavArgs as BottomSheetItemsArgs
import config.Strings
import app.base2.SchoolView as DialogHost
import app.navigation5.Navigator
import app.navigation4.LayoutIds
import app.screen.WorksetPresenters as ScheduleFragment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.adapters.models.BottomSheetTodoItemAdapterModel
import uk.co.pelrevan.android.ui.fragments.bottomSheets.TodoItemsAdapterBottomSheetAuxActionManager
import uk.co.pelrevan.android.ui.fragments.intents.AdapterModelBottomSheetFragmentIntent
import app.submissions.view.BottomPanel as ScheduleView
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import app.adapters.viewtypes.TodoSheetViewTypeFactory

class SelectTodoItemClickListener(private val fragment: ScheduleFragment) : BaseClickListener(),
    View.OnClickListener {

    private fun buildTodoItems(): List<AdapterModel> {
        val todoItemList: List<ToDoItem> = this.fragment.getEventsRepository().getTasks()
        val selectedItem: ToDoItem? = this.fragment.getEventsRepository().getToDoItem()
        val adapterModels: ArrayList<AdapterModel> = ArrayList<AdapterModel>()
        for (todoItem in todoItemList) {
            val entityModel: BottomSheetTodoItemAdapterModel = BottomSheetTodoItemAdapterModel(todoItem)
            // Uses equals() against the current item, so with no current item every row is
            // unchecked. Example: tasks A, B and C with B current give unchecked, checked,
            // unchecked.
            entityModel.setChecked(todoItem == selectedItem)
            adapterModels.add(entityModel)
        }
        return adapterModels
    }

    private fun showTodoPicker(adapterModels: List<AdapterModel>) {
        val dialogHost: DialogHost = this.fragment.getSchoolView() ?: return
        val bottomSheetArgs: BottomSheetItemsArgs = BottomSheetItemsArgs(
            this.fragment.getDataAccessId(),
            dialogHost.getContext().getResources().getString(Strings.selectTodoItemTitle), adapterModels,
            auxActionManager = TodoItemsAdapterBottomSheetAuxActionManager(), itemLayoutRes = LayoutIds.todoSheetItem,
            viewHolderFactory = TodoSheetViewTypeFactory()
        )
        val fragmentIntent: AdapterModelBottomSheetFragmentIntent = AdapterModelBottomSheetFragmentIntent(
            bottomSheetArgs
        )
        // getPermissions() supplies the Navigator; when it is null, the sheet is not shown and no
        // message appears.
        val navigator: Navigator? = dialogHost.getPermissions()
        if (navigator == null) {
            return
        }
        navigator.navigateTo(fragmentIntent)
    }

    private fun showNoItemsMessage() {
        val dialogHost: DialogHost = this.fragment.getSchoolView() ?: return
        val message: String = dialogHost.getContext().getString(Strings.noTodoItems)
        dialogHost.showSnackbar(message, Snackbar.LENGTH_SHORT)
    }

    override fun onClick(view: View?) {
        val existingItems: List<ToDoItem> = this.fragment.getEventsRepository().getTasks()
        // True only for an empty list, which shows the snackbar and skips both the picker and
        // showError.
        if (!existingItems.isNotEmpty()) {
            this.showNoItemsMessage()
            return
        }
        this.showTodoPicker(this.buildTodoItems())
        // Runs even if showTodoPicker returned early for a missing school view or navigator.
        val actionManager: ScheduleView? = this.fragment.getReasonsRepository()
        if (actionManager != null) {
            actionManager.showError()
        }
    }
}
