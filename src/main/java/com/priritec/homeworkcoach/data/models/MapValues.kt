package com.priritec.homeworkcoach.data.models

/**
 * A value read from a stored document, or null when it is missing or of another type.
 */
inline fun <reified T> Any?.safeMapValue(): T? = this as? T
