/*
 * Binds one staff row from an AssignBadgeItemModel: an avatar, a full name, and a points total.
 * When the model is marked failed, it shows a kudos icon instead of the points. bind casts the
 * adapter item and calls bindModel, which sends every visual change through open protected methods
 * so subclasses can override presentation. The points text is a spannable string whose plural
 * suffix is drawn at half size in pointsSuffixColor. Clicks create a listener from the optional
 * ItemFactory, and the optional ChoiceMode is notified after each bind.
 */
package app.points

import adapter.ItemFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.constants.ItemIds
import app.constants.SettingIds
import app.constants.ViewIds
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.kudos.items.AssignBadgeItemModel
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

open class DetailViewHolder(
    itemView: View,
    private val listenerProvider: ItemFactory?
) : ItemViewHolder(itemView) {

    private val container: ConstraintLayout = itemView.findViewById(ViewIds.container)
    private val avatarView: ImageView = itemView.findViewById(ViewIds.avatar)
    private val nameText: TextView = itemView.findViewById(ViewIds.name)
    private val pointsText: TextView = itemView.findViewById(ViewIds.points)
    private val kudosIcon: ImageView = itemView.findViewById(ViewIds.kudosIcon)
    private val avatarHelper: NameFormatter = UserNameFormatter()

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        val model = item as AssignBadgeItemModel
        bindModel(model, position, choiceMode)
    }

    open fun bindModel(model: AssignBadgeItemModel, position: Int, choiceMode: ChoiceMode?) {
        // A null avatar and one whose string form is empty both end in the placeholder image; any
        // other value goes to the image loader.
        var avatarUrl = ""
        if (model.avatar != null) {
            avatarUrl = model.avatar.toString()
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatar(avatarUrl)
        } else {
            showDefaultAvatar()
        }

        // User is built only as input for the name formatter, with forename and surname set.
        val staffMember = User()
        staffMember.forename = model.forename
        staffMember.surname = model.surname
        val displayName = avatarHelper.getFullName(staffMember)
        setNameText(displayName)

        // Update points display
        if (model.isFailed) {
            showKudos()
            setPointsText("")
        } else {
            hideKudos()
            val points = model.totalPoints
            // Totals above 999 replace the digits with the pointsOverflow string, but the plural
            // suffix is still chosen from the real total. For example, 1500 shows the overflow
            // text followed by the plural form for 1500.
            if (points > 999) {
                val builder = SpannableStringBuilder()
                builder.append(itemView.context.getString(ItemIds.pointsOverflow))
                // start marks where the suffix begins, so both spans cover exactly the suffix and
                // leave the number at normal size and colour.
                val start = builder.length
                val pointsString = itemView.context.resources.getQuantityString(SettingIds.pointsSuffix, points)
                builder.append(pointsString)

                // Make the points suffix smaller and recolour it
                builder.setSpan(RelativeSizeSpan(0.5f), start, start + pointsString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, ColorRes2.pointsSuffixColor)), start, start + pointsString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setPointsText(builder)
            } else {
                val builder = SpannableStringBuilder()
                builder.append(points.toString())
                val start = builder.length
                val pointsString = itemView.context.resources.getQuantityString(SettingIds.pointsSuffix, points)
                builder.append(pointsString)

                // Make the points suffix smaller and recolour it
                builder.setSpan(RelativeSizeSpan(0.5f), start, start + pointsString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, ColorRes2.pointsSuffixColor)), start, start + pointsString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setPointsText(builder)
            }
        }

        // The listener is fetched per click; a null provider or a non-OnClickListener result makes
        // the click a no-op.
        itemView.setOnClickListener { view ->
            val listener = listenerProvider?.create(model)
            if (listener is View.OnClickListener) {
                listener.onClick(view)
            }
        }

        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setNameText(text: CharSequence) {
        nameText.text = text
    }

    protected open fun setPointsText(text: CharSequence) {
        pointsText.text = text
    }

    protected open fun loadAvatar(avatarUri: String) {
        val context = itemView.context
        // The placeholder resource is passed to the loader as well as being the image used by
        // showDefaultAvatar.
        GlideImageLoader(context).displayImage(avatarUri, AppIconRes.avatarPlaceholder, avatarView, true)
    }

    protected open fun showDefaultAvatar() {
        avatarView.setImageResource(AppIconRes.avatarPlaceholder)
    }

    protected open fun hideKudos() {
        kudosIcon.visibility = View.GONE
    }

    protected open fun showKudos() {
        kudosIcon.visibility = View.VISIBLE
    }

}
