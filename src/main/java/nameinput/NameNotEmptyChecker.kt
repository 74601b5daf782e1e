/*
 * Validator that treats the name field as filled when its text, after trimming leading and
 * trailing characters at or below a space, is not empty.
 */
package nameinput

import android.text.TextUtils
import formfragments.NameFormFragment

class NameNotEmptyChecker(private val fragment: NameFormFragment) : NameValidator {

    override fun isAvailable(): Boolean {
        fragment.let {
            val editText = it.getActionView()?.editText
            val name = editText?.text.toString().trim { c -> c <= ' ' }
            return !TextUtils.isEmpty(name)
        }
    }
}
