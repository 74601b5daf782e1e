/*
 * Shows one user row with a formatted full name and an always-visible avatar view. bindUser copies
 * forename and surname from the adapter model into a new User so that UserNameFormatter can build
 * the name. Row clicks go to clickHandler, which creates an action from the model; that action
 * runs only when it is a View.OnClickListener.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.view.View
import android.widget.TextView
import app.format.UserNameFormatter
import app.ui.listener.ChoiceMode
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.adapters.models.UserAdapterModel

class OptionalFactoryViewHolder(itemView : View, private val clickHandler : ItemFactory?) : ItemViewHolder(itemView){
    private val nameView : TextView = itemView.findViewById(android.R.id.text1)
    private val avatarView : View = itemView.findViewById(app.navigation4.IdRes.avatarImage)
    /**
     * One formatter is created per holder and reused on every bind.
     */
    private val formatter : UserNameFormatter = UserNameFormatter()

    override fun bind(model : Any?, position : Int, selectionListener : ChoiceMode?){
        bindUser(model as UserAdapterModel, position, selectionListener)
    }

    fun bindUser(model : UserAdapterModel, position: Int, selectionListener : ChoiceMode?){

        // Temporary user so the formatter can build the display name
        val user = User()
        user.forename = model.forename
        user.surname = model.surname
        setName(formatter.getFullName(user))

        // The avatar is made visible on each bind, so an earlier hide of this holder's view does
        // not persist.
        avatarView.visibility = View.VISIBLE

        itemView.setOnClickListener({ view -> onRowClicked(this, model, view) })

        // The selection listener is called after the click listener is attached, with the same
        // position passed to bind.
        selectionListener?.onItemClick(itemView, position)
    }


    protected fun setName(name : CharSequence){
        nameView.text = name
    }

    private fun onRowClicked(holder : OptionalFactoryViewHolder, model : UserAdapterModel, view : View){

        // A null clickHandler or a non-listener action means the click has no effect.
        val action  = holder.clickHandler?.create(model)

        (action as? View.OnClickListener)?.onClick(view)
    }
}
