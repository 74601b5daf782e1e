/*
 * Binds one student's points row: avatar, forename, surname, and positive and negative point
 * counts that are expanded or collapsed according to the model's display flag. bind casts the item
 * and hands it to bindModel. bindModel fills each view through overridable setters, chooses
 * showPoints or hidePoints, and then rewires the click and long-click handlers to the current
 * model. Click actions are built when the tap happens, by asking the matching ItemFactory for an
 * action for the model. showPoints measures and sizes the two count views, then animates the root
 * into constraints cloned from a layout resource.
 */
package app.points

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemFactory
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.ViewIds
import app.kudos.items.ClassStudentPointsModel
import app.navigation4.AppIconRes
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import androidx.transition.TransitionManager
import ui.viewholders2.ItemViewHolder

/**
 * Subclasses can override bindModel and the protected setters and show/hide methods to change how
 * each field is presented.
 */
open class DualViewHolder: ItemViewHolder {

    private val root: ConstraintLayout
    private val avatar: ImageView
    private val forename: TextView
    private val surname: TextView
    private val positivePoints: TextView
    private val negativePoints: TextView

    /**
     * Factories that turn the bound model into a click or long-click action at tap time; either
     * may be null, and then that gesture does nothing (a long click returns false).
     */
    private val clickProvider: ItemFactory?
    private val longClickProvider: ItemFactory?

    constructor(itemView: View, clickProvider: ItemFactory?, longClickProvider: ItemFactory?) : super(itemView) {
        this.clickProvider = clickProvider
        this.longClickProvider = longClickProvider
        // Each view is looked up once here and reused on every rebind, so the item layout must
        // contain all six ids.
        this.root = itemView.findViewById(ViewIds.root)
        this.avatar = itemView.findViewById(ViewIds.avatar)
        this.forename = itemView.findViewById(ViewIds.forename)
        this.surname = itemView.findViewById(ViewIds.surname)
        this.positivePoints = itemView.findViewById(ViewIds.positivePoints)
        this.negativePoints = itemView.findViewById(ViewIds.negativePoints)
    }

    public override fun bind(item: Any?, index: Int, choiceMode: ChoiceMode?) {
        // The cast throws if the adapter passes anything other than a ClassStudentPointsModel,
        // including null.
        bindModel(item as ClassStudentPointsModel, index, choiceMode)
    }

    open fun bindModel(model: ClassStudentPointsModel, index: Int, choiceMode: ChoiceMode?) {

        // A null avatar becomes an empty string, so missing and empty URLs both fall through to
        // the default image.
        val url = model.avatar?.toString() ?: ""
        if (!TextUtils.isEmpty(url)) {
            loadAvatar(url)
        }
        else {
            showDefaultAvatar()
        }
        forename.run { setForenameText(model.forename) }
        surname.run { setSurnameText(model.surname) }

        // Counts above 999 are replaced by the pointsOverflow string: 1000 shows that string,
        // while 999 shows "999".
        positivePoints.run {
            when {
                model.positivePoints > 999 -> setPositivePointsText(itemView.context.getString(
                    ItemIds.pointsOverflow))
                else -> setPositivePointsText(model.positivePoints.toString())
            }
        }
        negativePoints.run {
            when {
                model.negativePoints > 999 -> setNegativePointsText(itemView.context.getString(
                    ItemIds.pointsOverflow))
                else -> setNegativePointsText(model.negativePoints.toString())
            }
        }

        when {
            // The expand or collapse runs on every bind, so a recycled row that was expanded for
            // an earlier student is collapsed again when this model's flag is false.
            model.isDisplayPointsState -> showPoints()
            else -> hidePoints()
        }

        // Both listeners are replaced on each bind so they capture this model rather than the one
        // a recycled holder showed before.
        itemView.setOnClickListener { view: View -> handleClick(this, model, view) }
        itemView.setOnLongClickListener { view: View -> handleLongClick(this, model, view) }

        // Called last, after the new listeners are set, with this row's adapter index.
        choiceMode?.onItemClick(itemView, index)

    }

    /**
     * The action is built again for every tap; a null factory, or a result that is not a
     * View.OnClickListener, makes the tap a no-op.
     */
    private fun handleClick(viewHolder: DualViewHolder, model: ClassStudentPointsModel, view: View) {
        val factory: ItemFactory? = viewHolder.clickProvider
        val action: Any? = factory?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    /**
     * The listener's own result decides whether the long press is consumed; with no factory or no
     * OnLongClickListener the result is false and the press is left for normal handling.
     */
    private fun handleLongClick(viewHolder: DualViewHolder, model: ClassStudentPointsModel, view: View): Boolean {
        val factory: ItemFactory? = viewHolder.longClickProvider
        val action: Any? = factory?.create(model)
        val listener: View.OnLongClickListener? =
            if (action is View.OnLongClickListener) action else null
        return listener?.onLongClick(view) ?: false
    }

    protected open fun setForenameText(name: CharSequence) {
        forename.run { text = name }
    }

    protected open fun setNegativePointsText(points: CharSequence) {
        negativePoints.run { text = points }
    }

    protected open fun setPositivePointsText(points: CharSequence) {
        positivePoints.run { text = points }
    }

    protected open fun setSurnameText(name: CharSequence) {
        surname.run { text = name }
    }

    /**
     * Creates a new GlideImageLoader on each call and passes defaultAvatar with the URL, the same
     * image that showDefaultAvatar sets directly.
     */
    protected fun loadAvatar(avatarUriText: String) {
        GlideImageLoader(itemView.context).displayImage(
            avatarUriText,
            AppIconRes.defaultAvatar,
            avatar,
            true
        )
    }

    protected fun showDefaultAvatar() {
        avatar.setImageResource(AppIconRes.defaultAvatar)
    }

    /**
     * Shrinks both counts to 1 pixel high and makes them INVISIBLE, so they stay in the layout
     * instead of being removed as GONE would. Only ConstraintLayout.LayoutParams are resized;
     * other param types are left as they are.
     */
    protected open fun hidePoints() {

        val height = positivePoints.height

        positivePoints.run {
            // Reassigning layoutParams, rather than only changing the height field, makes the view
            // request a new layout pass.
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.height = 1
            }
        }
        negativePoints.run {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.height = 1
            }
        }
        positivePoints.run { positivePoints.visibility = View.INVISIBLE }
        negativePoints.run { negativePoints.visibility = View.INVISIBLE }

    }

    protected open fun showPoints() {

        // Measures each count at the root's exact width with an unbounded height, so
        // measuredHeight is the height the current text needs when wrapped at that width.
        positivePoints.measure(
            View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        negativePoints.measure(
            View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        positivePoints.run { positivePoints.visibility = View.VISIBLE }
        negativePoints.run { negativePoints.visibility = View.VISIBLE }

        // The positive count's measured height is applied to both views so the two stay the same
        // height.
        val height = positivePoints.measuredHeight

        positivePoints.run {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.height = height
            }
        }
        negativePoints.run {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.height = height
            }
        }

        // Animate the root into the constraints of the points layout
        TransitionManager.beginDelayedTransition(root)
        // The delayed transition must start before these constraints are applied so the change is
        // animated. clone reads every constraint from the pointsShownLayout resource, and applyTo
        // matches them to root's children by id.
        ConstraintSet().apply {
            clone(itemView.context, ErrorCodes.pointsShownLayout)
            applyTo(root)
        }

    }

}
