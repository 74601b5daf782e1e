/*
 * Implements the ResourceProvider lookups for a Fragment. Dimensions and plural strings come from
 * the fragment's resources, while colours and shared preferences go through the host activity.
 */
package uk.co.pelrevan.android.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import fragmentargs.ResourceProvider

abstract class BaseStandardFragment : Fragment(), ResourceProvider {

    override fun getQuantityString(resId: Int, quantity: Int, vararg params: Any): String {
        return resources.getQuantityString(resId, quantity, *params)
    }

    override fun getColorStateList(resId: Int): ColorStateList? {
        return this.activity?.let {
            ContextCompat.getColorStateList(
                it,
                resId
            )
        }
    }

    override fun getDimension(resId: Int): Float {
        return resources.getDimension(resId)
    }

    override fun getColor(resId: Int): Int {
        // With no host activity the colour falls back to 0, and getColorStateList and
        // getSharedPreferences return null instead.
        return this.activity?.let {
            ContextCompat.getColor(
                it,
                resId
            )
        } ?: 0
    }

    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences? {
        return this.activity?.getSharedPreferences(name, mode)
    }
}
