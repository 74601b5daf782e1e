/*
 * Builds the display model for one submission. The submission events held in a SubmissionAggregate
 * given at construction become WorksetSubmissionEventItem rows, sorted oldest first. These rows
 * are wrapped, with the submission and a list of attachments derived from version events, into a
 * WorksetSubmissionAggregate. The badges result passed to each call only decides the status of the
 * returned LiveData and whether kudos badge icon and color are filled in; the events always come
 * from the constructor aggregate. Every status yields a full model, and the value is set with
 * setValue, so calls must come from the main thread.
 */
package com.priritec.workset.ui.fragments.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priritec.workset.ui.fragments.models.data.WorksetSubmissionEventItem
import app.repository3.RepositoryResult
import app.repository3.RepositoryResult.Status
import app.repository3.SubmissionAggregate
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import app.allevik.WorksetSubmissionAggregate

/**
 * Usable wherever a function from a badge list result to LiveData is expected; invoke only
 * forwards to badgesToLiveData.
 */
private class SubmissionEventsMapper(private val aggregate: SubmissionAggregate) : Function1<RepositoryResult<List<Badge?>>, LiveData<RepositoryResult<*>>> {

    /**
     * Each call returns a new MutableLiveData that already holds its value. The four branches
     * differ only in whether badges are looked up, which comparator sorts, and whether the result
     * is reported as success, loading or error.
     */
    fun badgesToLiveData(badgesData: RepositoryResult<List<Badge?>>): LiveData<RepositoryResult<*>> {
        val result = MutableLiveData<RepositoryResult<*>>()
        when (badgesData.status) {
            Status.SUCCESS -> {
                val badges = badgesData.data
                if (badges != null) {
                    val items: MutableList<WorksetSubmissionEventItem> = ArrayList()
                    // One item is made per event, in the aggregate's order before sorting; an
                    // empty event list gives empty item and attachment lists.
                    for (newsFeedEvent in aggregate.submissionEvents) {
                        val eventItem = WorksetSubmissionEventItem()
                        eventItem.id = newsFeedEvent.id
                        // Nullable text fields become empty strings; for eventType this keeps the
                        // version check below from meeting null.
                        eventItem.content = newsFeedEvent.content ?: ""
                        eventItem.eventType = newsFeedEvent.eventType ?: ""
                        eventItem.attachmentIds = newsFeedEvent.attachmentIds
                        eventItem.kudosType = newsFeedEvent.kudosType ?: ""
                        // Points come from originPoints, defaulting to 0 when absent.
                        eventItem.kudosPoints = newsFeedEvent.originPoints ?: 0
                        eventItem.userId = newsFeedEvent.userId
                        eventItem.userName = newsFeedEvent.userName ?: ""
                        eventItem.teacherId = newsFeedEvent.teacherId
                        eventItem.teacherName = newsFeedEvent.teacherName ?: ""
                        eventItem.offline = newsFeedEvent.isOffline
                        eventItem.failedUpload = newsFeedEvent.isFailedUpload
                        eventItem.allDataLoaded = newsFeedEvent.isAllDataLoaded
                        eventItem.createdAt = newsFeedEvent.createdAt
                        eventItem.submissionEvent = newsFeedEvent

                        // A missing originBadgeId and an id of 0 are treated alike as no badge, so
                        // no lookup runs.
                        val originBadgeId = newsFeedEvent.originBadgeId ?: 0L
                        // Among non-null badges the first whose id matches wins, so duplicate ids
                        // resolve to the earliest in the list. With no match, icon and color keep
                        // the item's defaults.
                        if (originBadgeId != 0L) {
                            // Null entries in the badge list are skipped while looking for a
                            // match.
                            badges.firstOrNull { originBadgeId == it?.id }?.let { badge ->
                                eventItem.kudosBadgeIcon = badge.icon
                                eventItem.kudosBadgeColor = badge.color
                            }
                        }

                        items.add(eventItem)
                    }

                    // sortWith is stable, so events with equal createdAt keep their order from the
                    // aggregate; zero or one item skips sorting.
                    if (items.size > 1) {
                        items.sortWith(CreatedAtComparatorWithBadges())
                    }

                    // The model pairs the unchanged submission with the sorted items and the
                    // attachments derived from them.
                    val model = WorksetSubmissionAggregate(
                            aggregate.submission,
                            items,
                            ArrayList<Attachment>().apply {
                                // Version events carry their attachment ids; build submission attachments from them
                                addAll(items.flatMap {
                                    // The event type is compared to the VERSION label ignoring
                                    // case, so a differently cased type still matches. For
                                    // example, a version event with two attachment ids adds two
                                    // attachments, in item order, while any other event adds none.
                                    if (it.eventType.equals(SubmissionEvent.FeedbackType.VERSION.label, true)) {
                                        it.attachmentIds.map { attachmentId ->
                                            Attachment.create().apply {
                                                // Each id becomes a new Attachment typed as
                                                // submission; only id and type are set here, and
                                                // other fields keep what Attachment.create gives.
                                                id = attachmentId.toLong()
                                                attachmentType = "submission"
                                            }
                                        }
                                    } else ArrayList<Attachment>()
                                })
                            })
                    result.value = RepositoryResult.success(data = model)
                } else {
                    // A success whose badge list is null still builds every item, but no badge
                    // icon or color is looked up.
                    val items: MutableList<WorksetSubmissionEventItem> = ArrayList()
                    for (newsFeedEvent in aggregate.submissionEvents) {
                        val eventItem = WorksetSubmissionEventItem()
                        eventItem.id = newsFeedEvent.id
                        eventItem.content = newsFeedEvent.content ?: ""
                        eventItem.eventType = newsFeedEvent.eventType ?: ""
                        eventItem.attachmentIds = newsFeedEvent.attachmentIds
                        eventItem.kudosType = newsFeedEvent.kudosType ?: ""
                        eventItem.kudosPoints = newsFeedEvent.originPoints ?: 0
                        eventItem.userId = newsFeedEvent.userId
                        eventItem.userName = newsFeedEvent.userName ?: ""
                        eventItem.teacherId = newsFeedEvent.teacherId
                        eventItem.teacherName = newsFeedEvent.teacherName ?: ""
                        eventItem.offline = newsFeedEvent.isOffline
                        eventItem.failedUpload = newsFeedEvent.isFailedUpload
                        eventItem.allDataLoaded = newsFeedEvent.isAllDataLoaded
                        eventItem.createdAt = newsFeedEvent.createdAt
                        eventItem.submissionEvent = newsFeedEvent

                        items.add(eventItem)
                    }

                    if (items.size > 1) {
                        // Same stable ascending order as the badged branch, through a separate
                        // comparator with the same logic.
                        items.sortWith(CreatedAtComparatorWithoutBadges())
                    }

                    val model = WorksetSubmissionAggregate(
                            aggregate.submission,
                            items,
                            ArrayList<Attachment>().apply {
                                addAll(items.flatMap {
                                    if (it.eventType.equals(SubmissionEvent.FeedbackType.VERSION.label, true)) {
                                        it.attachmentIds.map { attachmentId ->
                                            Attachment.create().apply {
                                                id = attachmentId.toLong()
                                                attachmentType = "submission"
                                            }
                                        }
                                    } else ArrayList<Attachment>()
                                })
                            })
                    // Still reported as success, so the status alone does not show that badges
                    // were unavailable.
                    result.value = RepositoryResult.success(data = model)
                }
            }
            Status.LOADING -> {
                // While badges are loading, the items are built without badges, so a complete,
                // sorted model goes out with the loading status.
                val items: MutableList<WorksetSubmissionEventItem> = ArrayList()
                for (newsFeedEvent in aggregate.submissionEvents) {
                    val eventItem = WorksetSubmissionEventItem()
                    eventItem.id = newsFeedEvent.id
                    eventItem.content = newsFeedEvent.content ?: ""
                    eventItem.eventType = newsFeedEvent.eventType ?: ""
                    eventItem.attachmentIds = newsFeedEvent.attachmentIds
                    eventItem.kudosType = newsFeedEvent.kudosType ?: ""
                    eventItem.kudosPoints = newsFeedEvent.originPoints ?: 0
                    eventItem.userId = newsFeedEvent.userId
                    eventItem.userName = newsFeedEvent.userName ?: ""
                    eventItem.teacherId = newsFeedEvent.teacherId
                    eventItem.teacherName = newsFeedEvent.teacherName ?: ""
                    eventItem.offline = newsFeedEvent.isOffline
                    eventItem.failedUpload = newsFeedEvent.isFailedUpload
                    eventItem.allDataLoaded = newsFeedEvent.isAllDataLoaded
                    eventItem.createdAt = newsFeedEvent.createdAt
                    eventItem.submissionEvent = newsFeedEvent

                    items.add(eventItem)
                }

                if (items.size > 1) {
                    items.sortWith(CreatedAtComparatorLoading())
                }

                val model = WorksetSubmissionAggregate(
                        aggregate.submission,
                        items,
                        ArrayList<Attachment>().apply {
                            // Same version-event attachment rule as the success branches.
                            addAll(items.flatMap {
                                if (it.eventType.equals(SubmissionEvent.FeedbackType.VERSION.label, true)) {
                                    it.attachmentIds.map { attachmentId ->
                                        Attachment.create().apply {
                                            id = attachmentId.toLong()
                                            attachmentType = "submission"
                                        }
                                    }
                                } else ArrayList<Attachment>()
                            })
                        })
                // Loading carries the full model as data, not an empty placeholder.
                result.setValue(RepositoryResult.loading(model))
            }
            Status.ERROR -> {
                // An error in the badges result still builds the full model, without badges.
                val items: MutableList<WorksetSubmissionEventItem> = ArrayList()
                for (newsFeedEvent in aggregate.submissionEvents) {
                    val eventItem = WorksetSubmissionEventItem()
                    eventItem.id = newsFeedEvent.id
                    eventItem.content = newsFeedEvent.content ?: ""
                    eventItem.eventType = newsFeedEvent.eventType ?: ""
                    eventItem.attachmentIds = newsFeedEvent.attachmentIds
                    eventItem.kudosType = newsFeedEvent.kudosType ?: ""
                    eventItem.kudosPoints = newsFeedEvent.originPoints ?: 0
                    eventItem.userId = newsFeedEvent.userId
                    eventItem.userName = newsFeedEvent.userName ?: ""
                    eventItem.teacherId = newsFeedEvent.teacherId
                    eventItem.teacherName = newsFeedEvent.teacherName ?: ""
                    eventItem.offline = newsFeedEvent.isOffline
                    eventItem.failedUpload = newsFeedEvent.isFailedUpload
                    eventItem.allDataLoaded = newsFeedEvent.isAllDataLoaded
                    eventItem.createdAt = newsFeedEvent.createdAt
                    eventItem.submissionEvent = newsFeedEvent

                    items.add(eventItem)
                }

                if (items.size > 1) {
                    // Sorts with its own comparator, in the same ascending createdAt order.
                    items.sortWith(CreatedAtComparatorError())
                }

                val model = WorksetSubmissionAggregate(
                        aggregate.submission,
                        items,
                        ArrayList<Attachment>().apply {
                            // Attachments are derived the same way even for an error.
                            addAll(items.flatMap {
                                if (it.eventType.equals(SubmissionEvent.FeedbackType.VERSION.label, true)) {
                                    it.attachmentIds.map { attachmentId ->
                                        Attachment.create().apply {
                                            id = attachmentId.toLong()
                                            attachmentType = "submission"
                                        }
                                    }
                                } else ArrayList<Attachment>()
                            })
                        })
                // The code string is fixed, and nothing from the input's own error is passed on;
                // the model travels as the error's data.
                result.value = RepositoryResult.error("ASYNC/bookstore_books_repository_load/invalidResponseJson", model)
            }
        }
        return result
    }

    override fun invoke(p1: RepositoryResult<List<Badge?>>): LiveData<RepositoryResult<*>> = badgesToLiveData(p1)
}
