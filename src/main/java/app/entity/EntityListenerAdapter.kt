/*
 * Empty-bodied TransactionCallback base, so subclasses override just the outcomes they handle.
 */
package app.entity

import uk.co.pelrevan.android.db.AppDatabase

abstract class EntityListenerAdapter: AppDatabase.TransactionCallback {

	override fun onSuccess(entity: Any) {}
	override fun onFailure(entity: Any) {}
	override fun onCancel(entity: Any) {}
}
