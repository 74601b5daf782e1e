/*
 * Turns a view model call into a function from a bookstore contents result to a nullable LiveData.
 * User, account and flag are fixed at construction, so each result is forwarded together with
 * them.
 */
package com.priritec.workset.ui.fragments.viewModels

import android.accounts.Account
import androidx.lifecycle.LiveData
import app.repository3.BookstoreContentsAggregate
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.User

private class BookstoreContentsAggregateMapper(
        private val model: DefaultWorksetDetailsFragmentViewModel,
        private val user: User,
        private val account: Account,
        private val flag: Boolean) : Function1<RepositoryResult<BookstoreContentsAggregate?>, LiveData<RepositoryResult<*>>?> {

    /**
     * The model's dataAccessId is read on every call rather than stored here.
     */
    fun toAggregateLiveData(bookstoreContentsData: RepositoryResult<BookstoreContentsAggregate?>): LiveData<RepositoryResult<*>>? =
            model.convertBookstoreContentsToAggregateWithBooks(model.dataAccessId, user, account, flag, bookstoreContentsData)

    override fun invoke(p1: RepositoryResult<BookstoreContentsAggregate?>): LiveData<RepositoryResult<*>>? =
            toAggregateLiveData(p1)
}
