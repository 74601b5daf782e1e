/*
 * TextView extensions that prepend an optional icon; the resource variant resolves the drawable
 * and defers to the Drawable variant.
 */
package ui.duration

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources

fun TextView.setTextWithIconRes(
	sequence: CharSequence?,
	iconRes: Int,
	size: Int
) {

	setTextWithDrawable(
		sequence,
		AppCompatResources.getDrawable(context, iconRes),
		size
	)
}

fun TextView.setTextWithDrawable(
	sequence: CharSequence?,
	drawable: Drawable?,
	size: Int
) {

	SpannableStringBuilder().apply {

		// add padding for image
		append("  ")

		// add image
		drawable?.apply {
			// Square bounds of size by size; ImageSpan draws the drawable at these bounds.
			setBounds(0, 0, size, size)
			// The span covers only index 0, so the second space stays as a gap before the text; a
			// null drawable leaves two plain spaces.
			setSpan(ImageSpan(this, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		}

		// add text
		append(sequence ?: "")

		// Finally set text
		setText(this)
	}
}
