/*
 * Holds values that are each built through b from a lambda and read back through small accessors
 * that return .value. The lambdas reach one another through those accessors: the w0_2 takes the
 * u2_2, both strings come from that one w0_2, and the n3_2 takes the store, the first string and
 * the u2_2.
 */
package com.bugsnag.android

import android.content.Context
import c8.k_2
import app.deferred.d_2
import ft.l_2

internal class y2_2(
    context: Context,
    store: k_2,
    config: a2_2
) : d_2() {

    private val b: l_2<u2_2> = b { u2_2(context) }

    private val c: l_2<w0_2> = b {
        w0_2(context, sharedPrefMigrator = l(), logger = config)
    }

    private val d: l_2<String?> = b { g().a() }
    private val e: l_2<String?> = b { g().b() }

    private val f: l_2<n3_2> = b {
        n3_2(store, f(), sharedPrefMigrator = l(), logger = config)
    }
    private val g: l_2<w1_2> = b { w1_2(store) }

    private val h: l_2<r2_2> = b { r2_2(store, config, null) }

    // Reads the previous value and stores a fresh one in its place.
    private val i: l_2<v1_2?> = b {
        val previous = j().d()
        j().f(v1_2(0, false, false))
        previous
    }

    private fun g(): w0_2 = c.value

    fun f(): String? = d.value

    fun h(): String? = e.value

    fun i(): v1_2? = i.value

    fun j(): w1_2 = g.value

    fun k(): r2_2 = h.value

    fun l(): u2_2 = b.value

    fun m(): n3_2 = f.value
}
