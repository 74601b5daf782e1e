/*
 * Wraps a repository result holding a bookstore contents aggregate in a new LiveData whose value
 * is already set, keeping the status but reducing the payload to the contents list. Each call
 * builds its own MutableLiveData and fills it with setValue, so calls must come from the main
 * thread.
 */
package com.priritec.workset.ui.fragments.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.repository3.BookstoreContentsAggregate
import app.repository3.RepositoryResult
import app.repository3.RepositoryResult.Status

private object BookstoreBooksMapper : (RepositoryResult<BookstoreContentsAggregate?>) -> LiveData<RepositoryResult<*>> {

    fun bookstoreBooksToLiveData(bookstoreBooksData: RepositoryResult<BookstoreContentsAggregate?>): LiveData<RepositoryResult<*>> {
        val result = MutableLiveData<RepositoryResult<*>>()
        when (bookstoreBooksData.status) {
            Status.SUCCESS -> {
                // Null data and null contents both give an empty list, so a success never carries
                // null.
                val bookstoreBooks = bookstoreBooksData.data?.bookstoreContents
                if (bookstoreBooks != null) {
                    result.setValue(RepositoryResult.success(data = bookstoreBooks))
                } else {
                    result.setValue(RepositoryResult.success(data = ArrayList<Any>()))
                }
            }
            Status.LOADING -> result.setValue(RepositoryResult.loading(ArrayList<Any>()))
            Status.ERROR -> result.value = RepositoryResult.error("ASYNC/bookstore_books_repository_load/invalidResponseJson", ArrayList<Any>())
        }

        return result
    }


    override fun invoke(p1: RepositoryResult<BookstoreContentsAggregate?>): LiveData<RepositoryResult<*>> = bookstoreBooksToLiveData(p1)
}
