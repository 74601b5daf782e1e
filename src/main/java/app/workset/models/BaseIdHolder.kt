/*
 * Sealed root for id-carrying holders; subclasses must share this package and module.
 */
package app.workset.models

sealed class BaseIdHolder(val id: Long)
