/*
 * Declares the app's data access: a getter for each DAO, transaction helpers, a clear operation
 * and a callback type for transaction outcomes. Every getter in the second block declares a type
 * that a first-block getter also declares. The app.db.dao types are written out in full because
 * app.data.repo.SubmissionDao, imported above, already takes the simple name SubmissionDao.
 */
package uk.co.pelrevan.android.db;

import java.util.concurrent.Callable;

import app.data.repo.AnnouncementEventDao;
import app.data.repo.ArchiveDao;
import app.data.repo.AssignmentDao;
import app.data.repo.AttachmentDao;
import app.data.repo.AttendanceRegisterDao;
import app.data.repo.CacheDao;
import app.data.repo.CallAlertDao;
import app.data.repo.CatalogDao;
import app.data.repo.ClearableDao;
import app.data.repo.DetentionLookupDao;
import app.data.repo.DiscussionCommentDao;
import app.data.repo.DocumentDao;
import app.data.repo.ExportDao;
import app.data.repo.FilterDao;
import app.data.repo.HistoryDao;
import app.data.repo.ImportDao;
import app.data.repo.InsightDao;
import app.data.repo.KudosEventDao;
import app.data.repo.KudosParticipantDao;
import app.data.repo.ListingDao;
import app.data.repo.MarkingSchemeDao;
import app.data.repo.NotificationItemDao;
import app.data.repo.PlainDao;
import app.data.repo.ReadDao;
import app.data.repo.ReminderEventDao;
import app.data.repo.ReportDao;
import app.data.repo.ResettableDao;
import app.data.repo.SearchDao;
import app.data.repo.SettingsDao;
import app.data.repo.StudentBadgeDao;
import app.data.repo.StudentPraiseDao;
import app.data.repo.StudentPraiseSummaryDao;
import app.data.repo.SubmissionDao;
import app.data.repo.SubmissionEventDao;
import app.data.repo.SyncDao;
import app.data.repo.TimelineDao;
import app.data.repo.ToDoItemDao;
import app.data.repo.UserDao;
import app.data.repo.WebLinkDao;
import app.data.repo.WriteDao;

public interface AppDatabase {

    /**
     * Each getter returns the type it declares, and that type often differs from the noun in its
     * name. For example, getAccountDao yields a SearchDao and getClassDao an InsightDao, so choose
     * a getter by its return type.
     */
    SearchDao getAccountDao();
    WriteDao getStatisticsDao();
    InsightDao getClassDao();
    CallAlertDao getCacheDao();
    ClearableDao getUserDao();
    AttachmentDao getAlertDao();
    ImportDao getRecordDao();
    StudentBadgeDao getPupilDao();
    StudentPraiseDao getTokenDao();
    ReminderEventDao getAbsenceDao();
    DocumentDao getAttendanceDao();
    AttendanceRegisterDao getFileDao();
    SubmissionDao getMarkDao();
    DiscussionCommentDao getAttachmentDao();
    CatalogDao getAssessmentDao();
    ReportDao getAnnouncementDao();
    ArchiveDao getLessonDao();
    DetentionLookupDao getDocumentDao();
    PlainDao getEventDao();
    TimelineDao getSyncDao();
    ResettableDao getSessionDao();
    SubmissionEventDao getHomeworkDao();
    AnnouncementEventDao getSettingsDao();
    KudosEventDao getPreferenceDao();
    UserDao getProfileDao();
    AssignmentDao getSchoolDao();
    ToDoItemDao getReportDao();
    MarkingSchemeDao getDraftDao();
    KudosParticipantDao getNoticeDao();
    SettingsDao getLookupDao();
    CacheDao getGroupDao();
    StudentPraiseSummaryDao getTimetableDao();
    SyncDao getStudentDao();
    ReadDao getMessageDao();
    FilterDao getCourseDao();
    ListingDao getLogDao();
    ExportDao getSchoolYearDao();
    HistoryDao getResourceDao();
    WebLinkDao getCalendarDao();
    NotificationItemDao getSubjectDao();

    // The same DAOs again, under getters named after the type they return, as callers ask for them.
    NotificationItemDao getNotificationItemDao();
    /**
     * This declares the same InsightDao type as getClassDao; the two getters differ only in name.
     */
    InsightDao getInsightDao();
    ToDoItemDao getToDoItemDao();
    DiscussionCommentDao getCommentDao();
    StudentPraiseDao getPraiseDao();
    ImportDao getImportDao();
    TimelineDao getTimelineDao();
    ResettableDao getResettableDao();
    ReminderEventDao getReminderEventDao();
    CatalogDao getCatalogDao();
    WebLinkDao getWeblinkDao();
    FilterDao getFilterDao();
    AssignmentDao getAssignmentDao();
    SubmissionEventDao getSubmissionEventDao();
    // The Room DAOs that look rows up by id.
    app.db.dao.SubmissionDao getSubmissionDao();
    app.db.dao.DocumentFileDao getDocumentFileDao();

    void clear();

    /**
     * Runs the callable in one transaction and returns its result.
     */
    <V> V runInTransaction(Callable<V> runnable);

    /**
     * Opens the database file now rather than on first query.
     */
    void touchDatabase();

    /**
     * Runs the callable in one transaction, one locked transaction at a time; the result is dropped.
     */
    <T> void runInTransactionLocked(Callable<T> callable);

    /**
     * Reports one of three outcomes, and each method takes a plain Object, so implementers must
     * cast the payload to the type the caller passes.
     */
    interface TransactionCallback {
        void onSuccess(Object t);
        void onFailure(Object error);
        void onCancel(Object any);
    }

}
