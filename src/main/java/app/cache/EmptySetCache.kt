@file:JvmName("EmptySetCache")

package app.cache

import m0.a2_2
import m0.v_2

/**
 * Holds an optional set, null by default
 */
val cache: a2_2<Set<*>?> = v_2.d { null }
