package com.priritec.myclasses.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.priritec.myclasses.ui.fragments.contracts.ClassGroupsFragmentContract
import com.priritec.myclasses.ui.fragments.favourites.ClassGroupFavourite

import uk.co.pelrevan.android.AppContext
import uk.co.pelrevan.android.db.entities.ClassGroup
import app.model2.QuerySpec
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.actions.MarkFavouriteAction

@Keep
class DefaultClassGroupsFragmentViewModel(private val app: AppContext) :
    BaseFragmentViewModel(app), ClassGroupsFragmentContract.ViewModel {

    private var observableData = MutableLiveData<List<ClassGroup>>()

    private fun fetchDataAsync(database: Long, limit: Int) {
        app.runInBackground {
            val results = ArrayList<ClassGroup>()

            val query = app.getDatabase(database).classGroupQuery()
            val options = QuerySpec()

            /*
             * Sorting class groups, so that right order can be achieved.
             * i.e. "7G", "12" instead of "12", "7G".
             * */
            options.setColumns(
                arrayOf(
                    "CASE CAST(substr(name,1) AS INTEGER) WHEN 0 THEN 0 ELSE 1 END",
                    "CAST(name AS INTEGER)",
                    "LOWER(name)"
                )
            )

            // The first key sorts descending, so names that start with a number (key 1) come
            // before others (key 0). Names casting to 0, such as "0" or "A1", fall into the
            // non-numeric group. Within the numeric group the leading number sorts ascending, so
            // "7G" (7) precedes "12" (12), and LOWER(name) breaks ties.
            options.setAscs(booleanArrayOf(false, true, true))

            options.setLimit(limit)

            // A null result becomes an empty list, so observers still receive an update.
            results.addAll(query.select(null, options) ?: ArrayList())

            // postValue is used because this runs off the main thread.
            observableData.postValue(results)
        }
    }

    override fun data(database: Long, limit: Int): LiveData<List<ClassGroup>> {
        // Every call refreshes the same LiveData, so earlier observers also get the new results.
        fetchDataAsync(database, limit)
        return observableData
    }

    override fun markAsFavourite(
        database: Long,
        model: ClassGroup,
        markAsFavourite: Boolean
    ) {
        // Without a background or user, the method returns silently and submits nothing.
        email@ run {
            val background = (getBackground() ?: return@email)
            val user = (background.user ?: return@email)

            val markClassFavourite = ClassGroupFavourite()
            markClassFavourite.classGroup = model
            markClassFavourite.isFavour = markAsFavourite

            app.submit(MarkFavouriteAction(background, user, markClassFavourite))
        }
    }
}
