/*
 * Binds one staff row from an AssignPointsItemModel: an avatar, a full name, and either a kudos
 * icon for failed items or a points total with a small recoloured plural suffix. Rows that have
 * not failed also fade the points text out or in, depending on isStalePointsHidden and
 * kudosEventId. bindModel computes the values and pushes them through open protected methods. The
 * fades depend on the pointsText visibility and alpha left over from the previous bind of this
 * recycled view. Clicks build a listener from the optional ItemFactory, and the optional
 * ChoiceMode is notified last.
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
import app.kudos.items.AssignPointsItemModel
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

open class SummaryViewHolder(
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
        val model = item as AssignPointsItemModel
        bindModel(model, position, choiceMode)
    }

    open fun bindModel(model: AssignPointsItemModel, position: Int, hasPadding: ChoiceMode?) {
        var avatarUrl = ""
        // A null avatar and one whose string form is empty both fall back to the placeholder
        // image.
        if (model.avatar != null) {
            avatarUrl = model.avatar.toString()
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatar(avatarUrl)
        } else {
            showDefaultAvatar()
        }

        // User exists only to feed forename and surname to the name formatter.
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
            // Above 999 the digits are replaced by the pointsOverflow string, yet
            // getQuantityString still receives the real total to pick the plural suffix.
            if (points > 999) {
                val builder = SpannableStringBuilder()
                builder.append(itemView.context.getString(ItemIds.pointsOverflow))
                // The spans run from start to the end of the suffix, so only the suffix is shrunk
                // to half size and recoloured.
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

            val recentKudosTransactionId = model.kudosEventId
            val isStalePointsHidden = model.isStalePointsHidden
            // Points are hidden only when stale hiding is on and kudosEventId is 0; every other
            // case fades them in. Example: flag true with event id 42 fades in over 300 ms, while
            // flag false fades in instantly whatever the id.
            if (isStalePointsHidden && recentKudosTransactionId == 0L) {
                fadePointsOut(false)
            } else {
                fadePointsIn(isStalePointsHidden)
            }
        }

        // The listener is built from the model on each click and runs only if it is a
        // View.OnClickListener.
        itemView.setOnClickListener { view ->
            val listener = listenerProvider?.create(model)
            if (listener is View.OnClickListener) {
                listener.onClick(view)
            }
        }

        // hasPadding is the ChoiceMode passed into bind; it is notified after the click listener
        // is set.
        hasPadding?.onItemClick(itemView, position)
    }

    protected open fun setNameText(text: CharSequence) {
        nameText.text = text
    }

    protected open fun setPointsText(text: CharSequence) {
        pointsText.text = text
    }

    protected open fun loadAvatar(avatarUri: String) {
        val context = itemView.context
        GlideImageLoader(context).displayImage(avatarUri, AppIconRes.avatarPlaceholder, avatarView, true)
    }

    protected open fun showDefaultAvatar() {
        avatarView.setImageResource(AppIconRes.avatarPlaceholder)
    }

    protected open fun hideKudos() {
        kudosIcon.visibility = View.GONE
    }

    protected open fun fadePointsOut(animate: Boolean) {
        // The view is made visible first so the alpha change can show. The end action then sets
        // INVISIBLE, which keeps the row's layout space. With animate false the duration is 0.
        pointsText.visibility = View.VISIBLE
        pointsText.animate()
            .alpha(0f)
            .setDuration(if (animate) 300L else 0L)
            .withEndAction { pointsText.visibility = View.INVISIBLE }
            .start()
    }

    protected open fun showKudos() {
        kudosIcon.visibility = View.VISIBLE
    }

    protected open fun fadePointsIn(animate: Boolean) {
        // Alpha is reset to 0 only when the text is not already visible. A value already on screen
        // stays opaque, while a hidden one fades up from transparent.
        pointsText.alpha = if (pointsText.visibility == View.VISIBLE) 1f else 0f
        pointsText.visibility = View.VISIBLE
        pointsText.animate()
            .alpha(1f)
            .setDuration(if (animate) 300L else 0L)
            .start()
    }
}
