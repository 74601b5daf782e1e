/*
 * Implements the Room database: it gives Room an open helper whose delegate creates, drops, opens
 * and validates 43 tables, and it serves one lazily built DAO per table through synchronized
 * getters. Room calls createOpenHelper first. RoomOpenHelper then calls createAllTables and
 * onCreate for a new file, onPreMigrate, dropAllTables (destructive path only), onPostMigrate and
 * onValidateSchema around version changes, and onOpen on every open. The same table list appears,
 * in the same order, in the DDL, the drops, the validation blocks, the invalidation tracker and
 * clearAllTables. A schema change must therefore touch all five together with the identity hash.
 */
package uk.co.pelrevan.android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.db.dao.AnnouncementDaoImpl;
import app.db.dao.AnnouncementEventDao;
import app.db.dao.AssignmentDao;
import app.db.dao.AssignmentDaoImpl;
import app.db.dao.AttachmentDao;
import app.db.dao.AttachmentDaoImpl;
import app.db.dao.AttendanceMarkDao;
import app.db.dao.AttendanceMarkDaoImpl;
import app.db.dao.AttendanceRegisterDao2;
import app.db.dao.AttendanceRegisterDao;
import app.db.dao.AttendanceStudentMarkDao2;
import app.db.dao.AttendanceStudentMarkDao;
import app.db.dao.BadgeDao;
import app.db.dao.BadgeDaoImpl;
import app.db.dao.BookDao;
import app.db.dao.BookDaoImpl;
import app.db.dao.BookstoreBookDao2;
import app.db.dao.BookstoreBookDao;
import app.db.dao.BookstoreContentDao2;
import app.db.dao.BookstoreContentDao;
import app.db.dao.CallAlertDao;
import app.db.dao.CallAlertDaoImpl;
import app.db.dao.ClassGroupDao;
import app.db.dao.ClassGroupDaoImpl;
import app.db.dao.ClassYearDao;
import app.db.dao.DetentionDao;
import app.db.dao.DetentionDaoImpl;
import app.db.dao.DiscussionCommentDao;
import app.db.dao.DiscussionCommentDaoImpl;
import app.db.dao.DocumentFileDao;
import app.db.dao.DocumentDao;
import app.db.dao.DocumentDaoImpl;
import app.db.dao.DocumentFileDao2;
import app.db.dao.HomeworkTrayDao2;
import app.db.dao.HomeworkTrayDaoImpl;
import app.db.dao.HomeworkTrayTaskDao;
import app.db.dao.InsightDao;
import app.db.dao.InsightDaoImpl;
import app.db.dao.KudosEventDao;
import app.db.dao.KudosEventDaoImpl;
import app.db.dao.KudosLookupDao;
import app.db.dao.KudosLookupDaoImpl;
import app.db.dao.KudosParticipantDao2;
import app.db.dao.KudosParticipantDao;
import app.db.dao.KudosReasonDao;
import app.db.dao.KudosReasonDaoImpl;
import app.db.dao.LessonOccurrenceDao;
import app.db.dao.LessonOccurrenceDaoImpl;
import app.db.dao.MarkingSchemeDao2;
import app.db.dao.MarkingSchemeDao;
import app.db.dao.NotificationDao;
import app.db.dao.NotificationItemDaoImpl;
import app.db.dao.PlannerProgressDao;
import app.db.dao.PlannerProgressDaoImpl;
import app.db.dao.PremiumPackageDao2;
import app.db.dao.PremiumPackageDao;
import app.db.dao.RegisterOptionDao;
import app.db.dao.RegisterOptionDaoImpl;
import app.db.dao.ReminderEventDao2;
import app.db.dao.ReminderEventDao;
import app.db.dao.ReminderInstanceDao2;
import app.db.dao.ReminderInstanceDao;
import app.db.dao.SchoolSearchStudentDao;
import app.db.dao.SchoolSearchStudentDaoImpl;
import app.db.dao.StudentBadgeDao;
import app.db.dao.StudentBadgeDaoImpl;
import app.db.dao.StudentPraiseDao;
import app.db.dao.StudentPraiseDaoImpl;
import app.db.dao.StudentPraiseSummaryDao;
import app.db.dao.StudentPraiseSummaryDaoImpl;
import app.db.dao.SubjectDao;
import app.db.dao.SubjectDaoImpl;
import app.db.dao.SubmissionDao2;
import app.db.dao.SubmissionEventDao;
import app.db.dao.SubmissionEventDaoImpl;
import app.db.dao.SubmissionMethodDao;
import app.db.dao.SubmissionDao;
import app.db.dao.ToDoItemDao;
import app.db.dao.ToDoItemDaoImpl;
import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;
import app.db.dao.WebLinkDao;
import app.db.dao.WebLinkDaoImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of AppRoomDatabase that fills in the abstract hooks Room calls: open helper
 * creation, invalidation tracking, table clearing, auto migrations and type converter
 * requirements. It also supplies every DAO accessor. Each accessor passes this instance to the DAO
 * constructor, so a DAO is bound to the database object that created it.
 */
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Each of the 43 DAO fields starts null and is written at most once by its getter. The field
     * is volatile so that the getter's unsynchronized first read sees a fully constructed DAO that
     * another thread published. The double-checked pattern in the getters depends on this.
     */
    private volatile AnnouncementEventDao announcementEventDao;
    private volatile AssignmentDao assignmentDao;
    private volatile AttachmentDao attachmentDao;
    private volatile AttendanceMarkDao attendanceMarkDao;
    private volatile AttendanceRegisterDao attendanceRegisterDao;
    private volatile AttendanceStudentMarkDao attendanceStudentMarkDao;
    private volatile BadgeDao badgeDao;
    private volatile BookDao bookDao;
    private volatile BookstoreBookDao bookstoreBookDao;
    private volatile BookstoreContentDao bookstoreContentDao;
    private volatile CallAlertDao callAlertDao;
    private volatile ClassGroupDao classGroupDao;
    /**
     * The getter builds ClassYearDao itself rather than a separately named implementation, so the
     * declared type and the runtime class of this field are the same.
     */
    private volatile ClassYearDao classYearDao;
    private volatile DetentionDao detentionDao;
    private volatile DiscussionCommentDao discussionCommentDao;
    private volatile DocumentDao documentDao;
    private volatile DocumentFileDao documentFileDao;
    /**
     * Declared as HomeworkTrayDao2, which is also the return type of homeworkTrayDao(). At runtime
     * it holds a HomeworkTrayDaoImpl.
     */
    private volatile HomeworkTrayDao2 homeworkTrayDao;
    /**
     * Like classYearDao, this field holds an instance of its own declared class,
     * HomeworkTrayTaskDao, constructed directly by the getter.
     */
    private volatile HomeworkTrayTaskDao homeworkTrayTaskDao;
    private volatile InsightDao insightDao;
    private volatile KudosEventDao kudosEventDao;
    private volatile KudosLookupDao kudosLookupDao;
    private volatile KudosParticipantDao kudosParticipantDao;
    private volatile KudosReasonDao kudosReasonDao;
    private volatile LessonOccurrenceDao lessonOccurrenceDao;
    private volatile MarkingSchemeDao markingSchemeDao;
    /**
     * Set by notificationItemDao() rather than by a getter named after the field, and holds a
     * NotificationItemDaoImpl.
     */
    private volatile NotificationDao notificationDao;
    private volatile PlannerProgressDao plannerProgressDao;
    private volatile PremiumPackageDao premiumPackageDao;
    private volatile RegisterOptionDao registerOptionDao;
    private volatile ReminderEventDao reminderEventDao;
    private volatile ReminderInstanceDao reminderInstanceDao;
    /**
     * Set by studentSearchDao(). Its getter name, like that of notificationDao, does not follow
     * the field name, so callers must use studentSearchDao() to reach it.
     */
    private volatile SchoolSearchStudentDao schoolSearchStudentDao;
    private volatile StudentBadgeDao studentBadgeDao;
    private volatile StudentPraiseDao studentPraiseDao;
    private volatile StudentPraiseSummaryDao studentPraiseSummaryDao;
    private volatile SubjectDao subjectDao;
    private volatile SubmissionDao submissionDao;
    private volatile SubmissionEventDao submissionEventDao;
    /**
     * Holds a SubmissionMethodDao built directly from that class, the third DAO here with no
     * separate implementation class.
     */
    private volatile SubmissionMethodDao submissionMethodDao;
    private volatile ToDoItemDao toDoItemDao;
    private volatile UserDao userDao;
    private volatile WebLinkDao webLinkDao;

    /**
     * Room calls this during database initialisation to get the SupportSQLiteOpenHelper. Wrapping
     * a RoomOpenHelper means schema creation, migration, validation and the identity check all run
     * inside the SQLite open callbacks. App code never runs them directly.
     */
    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 132. RoomOpenHelper reports that version to
        // the SQLite open helper, which compares it with the version stored in the file to choose
        // create, upgrade, downgrade or plain open. For example, a file at version 131 opened here
        // goes through the upgrade path from 131 to 132. Raising this number without a migration
        // sends existing installs down the destructive path, if that is allowed.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(132) {
            // Runs when the database file is first created, and again after dropAllTables on the
            // destructive path. Every statement uses IF NOT EXISTS, so a table already present is
            // kept as it is instead of raising an error. In that case its existing shape is what
            // onValidateSchema later checks.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // announcement_messages has 20 columns and an INTEGER `_id` declared through a
                // separate PRIMARY KEY clause without AUTOINCREMENT. Ids therefore come from the
                // inserted data, and a second row with the same id breaks the key unless the
                // insert carries a conflict clause. Flags such as is_public and current_user_read
                // are INTEGER NOT NULL. List-like columns such as attachment_ids, occurrences and
                // notifiables are nullable TEXT.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `announcement_messages` (`_id` INTEGER NOT NULL, `event_on` INTEGER NOT NULL, `send_to_type` TEXT, `send_to_id` TEXT, `type_raw_data` TEXT, `category_id` INTEGER NOT NULL, `category` TEXT, `category_color` TEXT, `message` TEXT, `title` TEXT, `is_public` INTEGER NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `current_user_read` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, `frequency_raw_data` TEXT, `attachment_ids` TEXT, `occurrences` TEXT, `notifiables` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // assignments has 44 columns. Its `_id` is INTEGER PRIMARY KEY AUTOINCREMENT, so
                // SQLite picks the next id when an insert gives NULL for `_id`, and AUTOINCREMENT
                // stops ids of deleted rows from being handed out again. teacher_name, title,
                // assignment_type and duration_units are required TEXT. submission_method_id and
                // the two lesson occurrence ids are the only nullable INTEGER columns, and
                // `duration` is the only REAL one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `assignments` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT NOT NULL, `school_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `subject` TEXT, `due_on` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `class_group_name` TEXT, `issued_at` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `published_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `class_year` TEXT, `marking_scheme_id` INTEGER NOT NULL, `marking_scheme_name` TEXT, `duration` REAL NOT NULL, `duration_units` TEXT NOT NULL, `submission_type` TEXT, `submission_method_id` INTEGER, `random_order` INTEGER NOT NULL, `purpose` TEXT, `questions_time_limit` INTEGER NOT NULL, `max_attempts` INTEGER NOT NULL, `language` TEXT, `issued_on_lesson_occurrence_id` INTEGER, `due_on_lesson_occurrence_id` INTEGER, `submission_ids` TEXT, `web_link_ids` TEXT, `attachment_ids` TEXT, `bookstore_content_ids` TEXT, `question_ids` TEXT, `tray_ids` TEXT, `spelling_test_tray_tasks` TEXT, `additional_class_group_ids` TEXT, `partial_group_of_student_ids` TEXT, `available` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `sync_content` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `is_draft` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL)");
                // attachments has 20 columns with an AUTOINCREMENT `_id`. file_url and preview_url
                // must be non-null TEXT, while content_type, filename, attachment_type, the
                // third_party_* columns, local_uri and one more TEXT column may be null. file_size
                // is INTEGER here, whereas document_files stores file_size as REAL, so code that
                // moves sizes between the two tables crosses an integer/real boundary.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` TEXT, `crocodoc_uuid` TEXT, `filename` TEXT, `file_size` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `file_url` TEXT NOT NULL, `preview_url` TEXT NOT NULL, `for_logged_in_only` INTEGER NOT NULL, `previewable` INTEGER NOT NULL, `attachment_type` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `third_party_url` TEXT, `third_party_provider` TEXT, `third_party_shared_link` TEXT, `local_uri` TEXT, `cached_at` INTEGER NOT NULL)");
                // badges has 8 columns, all NOT NULL. An insert must supply the name, description,
                // color and icon strings as well as the is_active and is_global flags. `_id` is an
                // explicit key without AUTOINCREMENT, so the caller chooses it.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `badges` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` TEXT NOT NULL, `icon` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `is_global` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // books has 12 columns and local_uri is the only nullable one. title, the book and
                // thumbnail URLs, product_key and the INTEGER columns first_exam_on and
                // first_teaching_on all need values on every insert.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `books` (`_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `long_description` TEXT NOT NULL, `book_url` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `first_exam_on` INTEGER NOT NULL, `first_teaching_on` INTEGER NOT NULL, `product_key` TEXT NOT NULL, `is_purchased` INTEGER NOT NULL, `local_uri` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // bookstore_books has 10 columns. Every TEXT column, including `date`, is
                // nullable; only `_id` and cached_at are required. bookstore_keyword_ids comes
                // after cached_at in the statement. Column order does not matter to
                // onValidateSchema, which compares columns by name through a map.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookstore_books` (`_id` INTEGER NOT NULL, `title` TEXT, `subject` TEXT, `description` TEXT, `date` TEXT, `publisher` TEXT, `thumbnail` TEXT, `color` TEXT, `cached_at` INTEGER NOT NULL, `bookstore_keyword_ids` TEXT, PRIMARY KEY(`_id`))");
                // bookstore_contents has 11 columns and an AUTOINCREMENT `_id`. bookstore_book_id
                // is a plain INTEGER NOT NULL with no REFERENCES clause, so SQLite does not tie it
                // to bookstore_books. Deleting a book leaves its content rows in place, and a
                // content row may point at a book id that has no cached row.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookstore_contents` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `identifier` TEXT, `href` TEXT, `bookstore_book_id` INTEGER NOT NULL, `bookstore_book_title` TEXT, `bookstore_book_thumbnail` TEXT, `links_children` TEXT, `cached_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL)");
                // call_alerts has 12 columns, all NOT NULL, including the TEXT fields location,
                // additional_info and status. `date` is declared INTEGER rather than TEXT. The key
                // is an explicit `_id` with no AUTOINCREMENT.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `call_alerts` (`_id` INTEGER NOT NULL, `assignee_id` INTEGER NOT NULL, `assignee_name` TEXT NOT NULL, `submitter_id` INTEGER NOT NULL, `submitter_name` TEXT NOT NULL, `student_id` INTEGER NOT NULL, `student_name` TEXT NOT NULL, `location` TEXT NOT NULL, `additional_info` TEXT NOT NULL, `status` TEXT NOT NULL, `date` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // class_groups has 10 columns. academic_year_id, school_id, left_at and an import
                // flag are required INTEGERs. name, class_year, student_ids and teacher_ids may be
                // null, so readers of this table must handle a group stored without a name.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `class_groups` (`_id` INTEGER NOT NULL, `name` TEXT, `class_year` TEXT, `academic_year_id` INTEGER NOT NULL, `imported_via_sims` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `left_at` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `student_ids` TEXT, `teacher_ids` TEXT, PRIMARY KEY(`_id`))");
                // class_years is the smallest table, with 3 columns: an explicit `_id`, a required
                // name and cached_at.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `class_years` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // The `dordenex` table has 15 columns. Every column except detention_student_ids
                // is NOT NULL, so TEXT fields such as comments, location_name and
                // attendance_status must be given on each insert. starts_at and ends_at are
                // INTEGER.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `dordenex` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `template_name` TEXT NOT NULL, `starts_at` INTEGER NOT NULL, `ends_at` INTEGER NOT NULL, `attendance_status` TEXT NOT NULL, `teacher_title` TEXT NOT NULL, `teacher_surname` TEXT NOT NULL, `location_name` TEXT NOT NULL, `comments` TEXT NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `recorded_by_employee_id` INTEGER NOT NULL, `detention_template_id` INTEGER NOT NULL, `detention_student_ids` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // discussion_comments has 15 columns. commentable_id and commentable_type form a
                // required pair. No index is declared, so a query filtering on them scans the
                // whole table. is_deleted and is_offline are INTEGER NOT NULL flags, and
                // attachment_ids is the only nullable column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `discussion_comments` (`_id` INTEGER NOT NULL, `message` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_type` TEXT NOT NULL, `user_title` TEXT NOT NULL, `user_forename` TEXT NOT NULL, `user_surname` TEXT NOT NULL, `user_avatar` TEXT NOT NULL, `attachment_ids` TEXT, `commentable_id` INTEGER NOT NULL, `commentable_type` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // documents has 13 columns, all NOT NULL. attachment_id is a plain INTEGER with no
                // constraint linking it to the attachments table, and index_in_response is another
                // required INTEGER.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`_id` INTEGER NOT NULL, `summary` TEXT NOT NULL, `document_type_id` INTEGER NOT NULL, `document_type_name` TEXT NOT NULL, `emails_sent_at` INTEGER NOT NULL, `seen_by_parents` INTEGER NOT NULL, `attachment_id` INTEGER NOT NULL, `filename` TEXT NOT NULL, `file_type` TEXT NOT NULL, `file_url` TEXT NOT NULL, `preview_url` TEXT NOT NULL, `index_in_response` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // document_files has 17 columns and an AUTOINCREMENT `_id`. parent_id and
                // is_directory are required INTEGERs and child_ids is nullable TEXT. Nothing in
                // the DDL enforces that a parent_id names an existing row. file_size is REAL here,
                // unlike the INTEGER file_size in attachments.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `document_files` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_url` TEXT, `preview_url` TEXT, `parent_id` INTEGER NOT NULL, `is_directory` INTEGER NOT NULL, `deleted_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `content_type` TEXT, `file_size` REAL NOT NULL, `for_logged_in_only` INTEGER NOT NULL, `filename` TEXT, `cached_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `is_link` INTEGER NOT NULL, `child_ids` TEXT, `local_uri` TEXT)");
                // homework_trays has 5 columns: an explicit `_id`, nullable title and description,
                // cached_at, and a nullable task_ids TEXT column. No constraint links task_ids to
                // homework_tray_tasks.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `homework_trays` (`_id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `cached_at` INTEGER NOT NULL, `task_ids` TEXT, PRIMARY KEY(`_id`))");
                // homework_tray_tasks has 4 columns. description and attachment_ids are nullable,
                // so a task row can exist with nothing but its id and cached_at.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `homework_tray_tasks` (`_id` INTEGER NOT NULL, `description` TEXT, `cached_at` INTEGER NOT NULL, `attachment_ids` TEXT, PRIMARY KEY(`_id`))");
                // insights has 6 columns. Apart from `_id` and cached_at, the four columns are
                // nullable TEXT whose names pair viewed and not_viewed entries for parents and for
                // students.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `insights` (`_id` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `not_viewed_parent_ids` TEXT, `viewed_parent_ids` TEXT, `not_viewed_student_ids` TEXT, `viewed_student_ids` TEXT, PRIMARY KEY(`_id`))");
                // kudos_events has 25 columns. Each kudos_lookups_*_id INTEGER is stored next to a
                // matching *_description TEXT, all NOT NULL, so the description text is kept in
                // this row beside each id. Only description, kudos_participant_ids, student_ids
                // and student_praise_ids may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_events` (`_id` INTEGER NOT NULL, `happened_on` INTEGER NOT NULL, `recorded_on` INTEGER NOT NULL, `description` TEXT, `is_description_shared` INTEGER NOT NULL, `is_positive` INTEGER NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `kudos_reason_description` TEXT NOT NULL, `kudos_lookups_status_id` INTEGER NOT NULL, `kudos_lookups_status_description` TEXT NOT NULL, `kudos_lookups_time_id` INTEGER NOT NULL, `kudos_lookups_time_description` TEXT NOT NULL, `kudos_lookups_activity_id` INTEGER NOT NULL, `kudos_lookups_activity_description` TEXT NOT NULL, `assignment_id` INTEGER NOT NULL, `points` INTEGER NOT NULL, `is_points_available` INTEGER NOT NULL, `employee_id` INTEGER NOT NULL, `employee_title` TEXT NOT NULL, `employee_surname` TEXT NOT NULL, `employee_avatar` TEXT NOT NULL, `kudos_participant_ids` TEXT, `student_ids` TEXT, `student_praise_ids` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // kudos_lookups has 7 columns, all NOT NULL. lookup_type and code are TEXT and
                // is_positive is an INTEGER flag.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_lookups` (`_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `lookup_type` TEXT NOT NULL, `description` TEXT NOT NULL, `is_positive` INTEGER NOT NULL, `code` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // kudos_participants has 16 columns, all NOT NULL. kudos_event_id is a plain
                // INTEGER without REFERENCES, so removing a kudos_events row leaves its
                // participant rows unless code deletes them as well.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_participants` (`_id` INTEGER NOT NULL, `participant_role` TEXT NOT NULL, `kudos_lookups_role_id` INTEGER NOT NULL, `kudos_lookups_role_description` TEXT NOT NULL, `kudos_lookups_outcome_id` INTEGER NOT NULL, `kudos_lookups_outcome_description` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `user_type` TEXT NOT NULL, `user_title` TEXT NOT NULL, `user_forename` TEXT NOT NULL, `user_surname` TEXT NOT NULL, `user_avatar` TEXT NOT NULL, `kudos_event_id` INTEGER NOT NULL, `points` INTEGER NOT NULL, `is_points_available` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // kudos_reasons has 6 columns. default_points is the only nullable one, so a
                // reason can be stored with no default points value, which is different from a
                // stored 0.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_reasons` (`_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_positive` INTEGER NOT NULL, `default_points` INTEGER, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // lesson_occurrences has 4 columns, all NOT NULL: `_id`, starts_at, class_group_id
                // and cached_at.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `lesson_occurrences` (`_id` INTEGER NOT NULL, `starts_at` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // marking_schemes has 8 columns. `values` is an SQL keyword; the backticks let it
                // serve as a column name, and any hand-written SQL that reads it must quote it the
                // same way. name, title and `values` may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `marking_schemes` (`_id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `is_global` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `values` TEXT, PRIMARY KEY(`_id`))");
                // notification_items has 44 columns and a TEXT `_id` that is NOT NULL, so keys are
                // strings supplied on insert, separate from the INTEGER entity_id. `type` and
                // `count` are quoted names. assignment_type is NOT NULL here, even though many
                // neighbouring TEXT columns may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `notification_items` (`_id` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `notification_item_type` TEXT, `notification_at` INTEGER NOT NULL, `eventable_id` TEXT, `eventable_type` TEXT, `event_type` TEXT, `event_id` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_title` TEXT, `assignment_type` TEXT NOT NULL, `submission_id` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT, `parent_forename` TEXT, `parent_surname` TEXT, `student_forename` TEXT, `student_name` TEXT, `recipient_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `event_on` INTEGER NOT NULL, `send_to_type` TEXT, `send_to_id` TEXT, `type` TEXT, `category_id` INTEGER NOT NULL, `category` TEXT, `category_color` TEXT, `message` TEXT, `title` TEXT, `is_public` INTEGER NOT NULL, `current_user_read` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, `count` INTEGER NOT NULL, `is_new_event` INTEGER NOT NULL, `is_event_hidden` INTEGER NOT NULL, `index_in_response` INTEGER NOT NULL, `has_stable_index_in_response` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `attachment_ids` TEXT, `notifiables` TEXT, `related_items` TEXT, PRIMARY KEY(`_id`))");
                // planner_progresses has 9 columns, all NOT NULL. progress and expected_progress
                // are REAL and total_duration_minutes is INTEGER.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `planner_progresses` (`_id` INTEGER NOT NULL, `subject` TEXT NOT NULL, `title` TEXT NOT NULL, `total_duration_minutes` INTEGER NOT NULL, `progress` REAL NOT NULL, `expected_progress` REAL NOT NULL, `student_id` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // premium_packages has 11 columns. premium_feature_ids, premium_feature_objects
                // and sales_points are the only nullable columns, and `position` is a required
                // INTEGER.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `premium_packages` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `package_type` TEXT NOT NULL, `product_key` TEXT NOT NULL, `is_deprecated` INTEGER NOT NULL, `is_subscribed` INTEGER NOT NULL, `position` INTEGER NOT NULL, `premium_feature_ids` TEXT, `premium_feature_objects` TEXT, `sales_points` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // reminder_events has 8 columns with an AUTOINCREMENT `_id`. repeat_type and
                // message are required TEXT, and reminder_origin_date_millis is a required
                // INTEGER.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `reminder_events` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `completed` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `repeat_type` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `message` TEXT NOT NULL, `reminder_origin_date_millis` INTEGER NOT NULL)");
                // reminder_instances has 9 columns and its own AUTOINCREMENT `_id`. reminder_id is
                // a plain INTEGER NOT NULL, and SQLite does not check that it matches a
                // reminder_events row. is_shown is a required INTEGER flag.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `reminder_instances` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `completed` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `reminder_id` INTEGER NOT NULL, `is_shown` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `message` TEXT NOT NULL, `reminder_instance_date_millis` INTEGER NOT NULL)");
                // student_badges has 11 columns. `_id` is AUTOINCREMENT, and a separate originalId
                // INTEGER NOT NULL column sits beside it. originalId is the only camel-case column
                // name in this table. Validation matches names exactly, so its spelling must stay
                // identical here and in the expected column map.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `student_badges` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staff_member_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `description` TEXT NOT NULL, `badge_id` INTEGER NOT NULL, `staff_member_title` TEXT NOT NULL, `staff_member_surname` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `originalId` INTEGER NOT NULL)");
                // student_praises has 19 columns, all NOT NULL, with an AUTOINCREMENT `_id` and an
                // originalId column. It has three separate position columns,
                // index_in_all_response, index_in_positive_response and
                // index_in_negative_response, each a required INTEGER.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `student_praises` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `happened_on` INTEGER NOT NULL, `staff_member_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `serious_incident` INTEGER NOT NULL, `description` TEXT NOT NULL, `positive` INTEGER NOT NULL, `points` INTEGER NOT NULL, `staff_member_title` TEXT NOT NULL, `staff_member_surname` TEXT NOT NULL, `location` TEXT NOT NULL, `comments` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `index_in_all_response` INTEGER NOT NULL, `index_in_positive_response` INTEGER NOT NULL, `index_in_negative_response` INTEGER NOT NULL, `originalId` INTEGER NOT NULL)");
                // student_praise_summaries has 16 columns, all INTEGER NOT NULL. Besides `_id`,
                // student_id and detention_count, they hold positive, negative and combined counts
                // for total, month, week and day. No constraint checks that a combined count
                // equals its positive and negative parts.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `student_praise_summaries` (`_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `detention_count` INTEGER NOT NULL, `total_positive_count` INTEGER NOT NULL, `total_negative_count` INTEGER NOT NULL, `total_count` INTEGER NOT NULL, `month_positive_count` INTEGER NOT NULL, `month_negative_count` INTEGER NOT NULL, `month_count` INTEGER NOT NULL, `week_positive_count` INTEGER NOT NULL, `week_negative_count` INTEGER NOT NULL, `week_count` INTEGER NOT NULL, `day_positive_count` INTEGER NOT NULL, `day_negative_count` INTEGER NOT NULL, `day_count` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // subjects has 4 columns. name may be null, while school_private_info_id is
                // required.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `subjects` (`_id` INTEGER NOT NULL, `name` TEXT, `school_private_info_id` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // submissions has 30 columns with an explicit `_id`. offline_flags is a single
                // required INTEGER, and the five list-like columns at the end, event_ids through
                // task_ids, are nullable TEXT. handed_in_on and assignment_due_on are required
                // INTEGERs.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `submissions` (`_id` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_type` TEXT, `student_id` INTEGER NOT NULL, `student_name` TEXT, `student_avatar` TEXT, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `grading_comment` TEXT, `grade` TEXT, `completed` INTEGER NOT NULL, `overdue` INTEGER NOT NULL, `marked` INTEGER NOT NULL, `handed_in_on` INTEGER NOT NULL, `grade_sent` INTEGER NOT NULL, `completion_state` TEXT, `status` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `events_flow_present` INTEGER NOT NULL, `offline_flags` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `assignment_class_group_name` TEXT, `assignment_due_on` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `event_ids` TEXT, `comment_ids` TEXT, `version_ids` TEXT, `question_ids` TEXT, `task_ids` TEXT, PRIMARY KEY(`_id`))");
                // submission_events has 29 columns keyed by a TEXT `_id`, with the numeric
                // entity_id beside it as a required INTEGER. origin_id, origin_badge_id,
                // origin_points and shared_submission_comment_id are the nullable INTEGER columns.
                // upload_uri and the two attachment id columns are nullable TEXT.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `submission_events` (`_id` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `submission_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT, `content` TEXT, `event_type` TEXT, `origin_id` INTEGER, `origin_badge_id` INTEGER, `origin_points` INTEGER, `kudos_type` TEXT, `shared_submission_comment_id` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `file_type` TEXT, `file_size_kb` INTEGER NOT NULL, `assignment_class_group_name` TEXT, `assignment_due_on` INTEGER NOT NULL, `submission_status` TEXT, `cached_at` INTEGER NOT NULL, `attachment_ids` TEXT, `user_attachment_ids` TEXT, `upload_uri` TEXT, PRIMARY KEY(`_id`))");
                // submission_methods has 5 columns, all NOT NULL, including the two INTEGER flags
                // is_third_party_submission and is_global.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `submission_methods` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `is_third_party_submission` INTEGER NOT NULL, `is_global` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // school_search_students has 8 columns, all NOT NULL, with an AUTOINCREMENT `_id`.
                // reg_group_id is INTEGER and `year` is TEXT.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `school_search_students` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `forename` TEXT NOT NULL, `surname` TEXT NOT NULL, `avatar_url` TEXT NOT NULL, `reg_group_id` INTEGER NOT NULL, `reg_group_name` TEXT NOT NULL, `year` TEXT NOT NULL, `cached_at` INTEGER NOT NULL)");
                // attendance_student_marks has 11 columns: an AUTOINCREMENT `_id` and a separate
                // `id` INTEGER NOT NULL, so the two names hold different values. `key` is quoted
                // as a keyword. Every TEXT column, including session_key and period_time, may be
                // null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attendance_student_marks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `name` TEXT, `description` TEXT, `mark` TEXT, `key` TEXT, `session_key` TEXT, `period_time` TEXT, `day` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `id` INTEGER NOT NULL)");
                // attendance_registers has 19 columns keyed by a TEXT `_id`, with the numeric
                // attendance_register_id kept as a separate required INTEGER. late_minutes is the
                // only nullable INTEGER and request_hash is required TEXT. `offline` is nullable
                // TEXT, not an INTEGER flag like the is_offline columns in other tables.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attendance_registers` (`_id` TEXT NOT NULL, `attendance_register_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `student_forename` TEXT NOT NULL, `student_surname` TEXT NOT NULL, `student_gender` TEXT NOT NULL, `student_avatar` TEXT NOT NULL, `mark` TEXT, `previous_marks_raw_data` TEXT, `notes` TEXT, `date` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `register_type` TEXT NOT NULL, `notes_author_id` INTEGER NOT NULL, `late_minutes` INTEGER, `request_hash` TEXT NOT NULL, `offline` TEXT, `is_guest` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // attendance_marks has 7 columns, all NOT NULL. `desc` is the SQL keyword used in
                // ORDER BY ... DESC, so any hand-written query on this column must keep the
                // backtick quoting.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attendance_marks` (`_id` INTEGER NOT NULL, `mark` TEXT NOT NULL, `desc` TEXT NOT NULL, `meaning_type` TEXT NOT NULL, `physical_type` TEXT NOT NULL, `custom` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // register_options has 5 columns keyed by a TEXT `_id`, and session_key is the
                // only nullable column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `register_options` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `class_group_id` INTEGER NOT NULL, `session_key` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `todo_items` (`_id` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `class_task_id` INTEGER, `class_task_title` TEXT NOT NULL, `title` TEXT NOT NULL, `desc` TEXT, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT NOT NULL, `class_group_name` TEXT, `type` TEXT NOT NULL, `subject` TEXT, `due_on` INTEGER NOT NULL, `due_hour` INTEGER, `due_minute` INTEGER, `custom` INTEGER NOT NULL, `recurring` INTEGER NOT NULL, `recurring_interval_type` TEXT, `recurring_stop_on` INTEGER NOT NULL, `recurring_parent_id` INTEGER NOT NULL, `created_by_parent_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `submission_status` TEXT, `submission_type` TEXT, `is_with_attachments` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // users has 39 columns with an explicit `_id`. user_identity_id,
                // student_praise_summary_id, standard_class_year_id and the two absence and
                // lateness counts are nullable INTEGERs, and attendance_rate and punctuality_rate
                // are nullable REALs. is_parent_consent comes after the TEXT list columns; its
                // position has no effect on validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` INTEGER NOT NULL, `type` TEXT, `title` TEXT, `forename` TEXT, `surname` TEXT, `name` TEXT, `is_mobile_beta_user` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `user_private_info_id` INTEGER NOT NULL, `user_identity_id` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `last_activity_at` INTEGER NOT NULL, `is_school_admin` INTEGER NOT NULL, `employee_type` TEXT, `year` TEXT, `reg_group` TEXT, `has_student_friday_summary` INTEGER NOT NULL, `has_student_overdue_summary` INTEGER NOT NULL, `has_student_marked_homework` INTEGER NOT NULL, `has_teacher_summary` INTEGER NOT NULL, `student_praise_summary_id` INTEGER, `standard_class_year_id` INTEGER, `attendance_rate` REAL, `punctuality_rate` REAL, `unauthorized_absences_count` INTEGER, `late_before_registration_count` INTEGER, `has_teacher_stats` INTEGER NOT NULL, `is_push_notification_enabled` INTEGER NOT NULL, `is_offline_favourite_class_groups_update` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `avatar` TEXT, `class_group_ids` TEXT, `favourite_class_group_ids` TEXT, `student_ids` TEXT, `student_names` TEXT, `parent_ids` TEXT, `student_badge_ids` TEXT, `is_parent_consent` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // web_links has 10 columns with an AUTOINCREMENT `_id` and, as in student_badges
                // and student_praises, an originalId INTEGER NOT NULL column. title, url and
                // preview may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `web_links` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `preview` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `originalId` INTEGER NOT NULL)");
                // room_master_table is unquoted and is not one of the 43 data tables. The drop
                // list, the invalidation tracker and clearAllTables all leave it alone, so its row
                // survives clearAllTables.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id and overwrites any
                // earlier hash. The stored string equals the first hash passed to RoomOpenHelper
                // below. RoomOpenHelper compares the two when the database opens and fails the
                // open if neither that hash nor the second one matches.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d26abe6e2cbdafba5f7589c6e87633b')");
            }

            // RoomOpenHelper calls this on its destructive path, when a version change has no
            // migration and destructive migration is allowed; createAllTables then runs again. IF
            // EXISTS stops a DROP from failing on a table that an older schema never had.
            // room_master_table is not dropped here; its row is replaced when createAllTables
            // rewrites it.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `announcement_messages`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `assignments`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `attachments`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `badges`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `books`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `bookstore_books`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `bookstore_contents`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `call_alerts`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `class_groups`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `class_years`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `dordenex`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `discussion_comments`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `documents`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `document_files`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `homework_trays`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `homework_tray_tasks`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `insights`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `kudos_events`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `kudos_lookups`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `kudos_participants`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `kudos_reasons`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `lesson_occurrences`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `marking_schemes`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `notification_items`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `planner_progresses`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `premium_packages`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `reminder_events`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `reminder_instances`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `student_badges`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `student_praises`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `student_praise_summaries`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `subjects`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `submissions`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `submission_events`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `submission_methods`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `school_search_students`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `attendance_student_marks`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `attendance_registers`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `attendance_marks`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `register_options`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `todo_items`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `users`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `web_links`");
                // mCallbacks may be null when no callbacks were registered, so the loop is skipped
                // instead of throwing. Each callback's onDestructiveMigration runs after all 43
                // drops, while the database has no data tables yet.
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppRoomDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            // Runs after a new database has been created. It only forwards to callbacks, so a
            // callback's onCreate sees the tables that createAllTables just built.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Unlike onOpen, this leaves mDatabase and the invalidation tracker untouched;
                // onOpen still follows once the new database has been opened.
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppRoomDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            // Runs on every open, after any creation or migration, and is the point where the
            // RoomDatabase starts using this connection.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Stores the open handle on the RoomDatabase before anything else, so work
                // triggered by the tracker setup or by callbacks goes to this connection.
                AppRoomDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Initialises the invalidation tracker's state on this connection before any user
                // callback's onOpen runs.
                AppRoomDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppRoomDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Left empty. After migrations RoomOpenHelper still checks the result through
            // onValidateSchema, and nothing else has to be restored here.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Runs before migration steps and removes Room's FTS content-sync triggers if any
            // exist. The shadow-table map in createInvalidationTracker is empty, so this schema
            // declares no FTS tables.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Builds the expected shape of each table by hand, reads the live table with
            // TableInfo.read, and returns a failure for the first table that differs.
            // RoomOpenHelper runs this after creating or migrating the database and turns a false
            // result into an exception carrying the message built here.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each TableInfo.Column gets the name, declared type, notNull, primary-key
                // position, default value and a final source flag. `_id` gets key position 1 and
                // every other column 0, and no default value is expected. The map capacity equals
                // the column count: 20 here, matching the 20 put calls below.
                HashMap _columnsAnnouncementMessages = new HashMap(20);
                _columnsAnnouncementMessages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAnnouncementMessages.put("event_on", new TableInfo.Column("event_on", "INTEGER", true, 0, null, 1));
                _columnsAnnouncementMessages.put("send_to_type", new TableInfo.Column("send_to_type", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("send_to_id", new TableInfo.Column("send_to_id", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("type_raw_data", new TableInfo.Column("type_raw_data", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                _columnsAnnouncementMessages.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("category_color", new TableInfo.Column("category_color", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("is_public", new TableInfo.Column("is_public", "INTEGER", true, 0, null, 1));
                _columnsAnnouncementMessages.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                _columnsAnnouncementMessages.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("current_user_read", new TableInfo.Column("current_user_read", "INTEGER", true, 0, null, 1));
                _columnsAnnouncementMessages.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
                _columnsAnnouncementMessages.put("frequency_raw_data", new TableInfo.Column("frequency_raw_data", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("occurrences", new TableInfo.Column("occurrences", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("notifiables", new TableInfo.Column("notifiables", "TEXT", false, 0, null, 1));
                _columnsAnnouncementMessages.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                // Both sets are empty because the DDL declares no foreign keys and no indices.
                // Adding an index or a REFERENCES clause to a CREATE statement without adding it
                // to the matching set makes the comparison fail.
                HashSet _foreignKeysAnnouncementMessages = new HashSet(0);
                HashSet _indicesAnnouncementMessages = new HashSet(0);
                TableInfo _infoAnnouncementMessages = new TableInfo("announcement_messages", _columnsAnnouncementMessages, _foreignKeysAnnouncementMessages, _indicesAnnouncementMessages);
                TableInfo _existingAnnouncementMessages = TableInfo.read(supportSQLiteDatabase, "announcement_messages");
                // Validation returns at the first mismatch, so a message names only the first bad
                // table in list order and later tables are not examined.
                if (!_infoAnnouncementMessages.equals(_existingAnnouncementMessages)) {
                    // The message gives the table, its entity class and both the expected and the
                    // found descriptions, which shows which column's type, nullability or key
                    // position drifted.
                    return new RoomOpenHelper.ValidationResult(false, "announcement_messages(uk.co.pelrevan.android.db.entities.AnnouncementEvent).\n Expected:\n" + _infoAnnouncementMessages + "\n Found:\n" + _existingAnnouncementMessages);
                }
                // The 44 expected columns of assignments. TableInfo.Column takes no AUTOINCREMENT
                // argument, so `_id` is described only as a non-null INTEGER at key position 1.
                // submission_method_id and the two lesson occurrence ids are the INTEGER entries
                // with notNull false, matching their DDL.
                HashMap _columnsAssignments = new HashMap(44);
                _columnsAssignments.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAssignments.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", true, 0, null, 1));
                _columnsAssignments.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAssignments.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("due_on", new TableInfo.Column("due_on", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("class_group_name", new TableInfo.Column("class_group_name", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("issued_at", new TableInfo.Column("issued_at", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                _columnsAssignments.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("class_year", new TableInfo.Column("class_year", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("marking_scheme_id", new TableInfo.Column("marking_scheme_id", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("marking_scheme_name", new TableInfo.Column("marking_scheme_name", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, 1));
                _columnsAssignments.put("duration_units", new TableInfo.Column("duration_units", "TEXT", true, 0, null, 1));
                _columnsAssignments.put("submission_type", new TableInfo.Column("submission_type", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("submission_method_id", new TableInfo.Column("submission_method_id", "INTEGER", false, 0, null, 1));
                _columnsAssignments.put("random_order", new TableInfo.Column("random_order", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("questions_time_limit", new TableInfo.Column("questions_time_limit", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("max_attempts", new TableInfo.Column("max_attempts", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("issued_on_lesson_occurrence_id", new TableInfo.Column("issued_on_lesson_occurrence_id", "INTEGER", false, 0, null, 1));
                _columnsAssignments.put("due_on_lesson_occurrence_id", new TableInfo.Column("due_on_lesson_occurrence_id", "INTEGER", false, 0, null, 1));
                _columnsAssignments.put("submission_ids", new TableInfo.Column("submission_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("web_link_ids", new TableInfo.Column("web_link_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("bookstore_content_ids", new TableInfo.Column("bookstore_content_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("question_ids", new TableInfo.Column("question_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("tray_ids", new TableInfo.Column("tray_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("spelling_test_tray_tasks", new TableInfo.Column("spelling_test_tray_tasks", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("additional_class_group_ids", new TableInfo.Column("additional_class_group_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("partial_group_of_student_ids", new TableInfo.Column("partial_group_of_student_ids", "TEXT", false, 0, null, 1));
                _columnsAssignments.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("sync_content", new TableInfo.Column("sync_content", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("is_draft", new TableInfo.Column("is_draft", "INTEGER", true, 0, null, 1));
                _columnsAssignments.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAssignments = new HashSet(0);
                HashSet _indicesAssignments = new HashSet(0);
                TableInfo _infoAssignments = new TableInfo("assignments", _columnsAssignments, _foreignKeysAssignments, _indicesAssignments);
                TableInfo _existingAssignments = TableInfo.read(supportSQLiteDatabase, "assignments");
                if (!_infoAssignments.equals(_existingAssignments)) {
                    return new RoomOpenHelper.ValidationResult(false, "assignments(uk.co.pelrevan.android.db.entities.Assignment).\n Expected:\n" + _infoAssignments + "\n Found:\n" + _existingAssignments);
                }
                // The 20 columns of attachments. For example, file_url is expected as TEXT with
                // notNull true because the DDL says TEXT NOT NULL, while local_uri is TEXT with
                // notNull false. Flipping either flag here without changing the DDL would make
                // every freshly created database fail this check.
                HashMap _columnsAttachments = new HashMap(20);
                _columnsAttachments.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAttachments.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("crocodoc_uuid", new TableInfo.Column("crocodoc_uuid", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("file_url", new TableInfo.Column("file_url", "TEXT", true, 0, null, 1));
                _columnsAttachments.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
                _columnsAttachments.put("for_logged_in_only", new TableInfo.Column("for_logged_in_only", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("previewable", new TableInfo.Column("previewable", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("attachment_type", new TableInfo.Column("attachment_type", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                _columnsAttachments.put("third_party_url", new TableInfo.Column("third_party_url", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("third_party_provider", new TableInfo.Column("third_party_provider", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("third_party_shared_link", new TableInfo.Column("third_party_shared_link", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
                _columnsAttachments.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttachments = new HashSet(0);
                HashSet _indicesAttachments = new HashSet(0);
                TableInfo _infoAttachments = new TableInfo("attachments", _columnsAttachments, _foreignKeysAttachments, _indicesAttachments);
                TableInfo _existingAttachments = TableInfo.read(supportSQLiteDatabase, "attachments");
                if (!_infoAttachments.equals(_existingAttachments)) {
                    return new RoomOpenHelper.ValidationResult(false, "attachments(uk.co.pelrevan.android.db.entities.Attachment).\n Expected:\n" + _infoAttachments + "\n Found:\n" + _existingAttachments);
                }
                // The 8 columns of badges, each with notNull true to mirror the all-NOT-NULL DDL.
                HashMap _columnsBadges = new HashMap(8);
                _columnsBadges.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsBadges.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsBadges.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsBadges.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
                _columnsBadges.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                _columnsBadges.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
                _columnsBadges.put("is_global", new TableInfo.Column("is_global", "INTEGER", true, 0, null, 1));
                _columnsBadges.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysBadges = new HashSet(0);
                HashSet _indicesBadges = new HashSet(0);
                TableInfo _infoBadges = new TableInfo("badges", _columnsBadges, _foreignKeysBadges, _indicesBadges);
                TableInfo _existingBadges = TableInfo.read(supportSQLiteDatabase, "badges");
                if (!_infoBadges.equals(_existingBadges)) {
                    return new RoomOpenHelper.ValidationResult(false, "badges(uk.co.pelrevan.android.db.entities.Badge).\n Expected:\n" + _infoBadges + "\n Found:\n" + _existingBadges);
                }
                // The 12 columns of books; local_uri is the only entry with notNull false.
                HashMap _columnsBooks = new HashMap(12);
                _columnsBooks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsBooks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsBooks.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsBooks.put("long_description", new TableInfo.Column("long_description", "TEXT", true, 0, null, 1));
                _columnsBooks.put("book_url", new TableInfo.Column("book_url", "TEXT", true, 0, null, 1));
                _columnsBooks.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, 1));
                _columnsBooks.put("first_exam_on", new TableInfo.Column("first_exam_on", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("first_teaching_on", new TableInfo.Column("first_teaching_on", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("product_key", new TableInfo.Column("product_key", "TEXT", true, 0, null, 1));
                _columnsBooks.put("is_purchased", new TableInfo.Column("is_purchased", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
                _columnsBooks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysBooks = new HashSet(0);
                HashSet _indicesBooks = new HashSet(0);
                TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
                TableInfo _existingBooks = TableInfo.read(supportSQLiteDatabase, "books");
                if (!_infoBooks.equals(_existingBooks)) {
                    return new RoomOpenHelper.ValidationResult(false, "books(uk.co.pelrevan.android.db.entities.Book).\n Expected:\n" + _infoBooks + "\n Found:\n" + _existingBooks);
                }
                // The 10 columns of bookstore_books. The put calls follow the DDL's order, but the
                // expected columns live in a map, so their order does not affect the comparison.
                HashMap _columnsBookstoreBooks = new HashMap(10);
                _columnsBookstoreBooks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsBookstoreBooks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
                _columnsBookstoreBooks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsBookstoreBooks.put("bookstore_keyword_ids", new TableInfo.Column("bookstore_keyword_ids", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysBookstoreBooks = new HashSet(0);
                HashSet _indicesBookstoreBooks = new HashSet(0);
                TableInfo _infoBookstoreBooks = new TableInfo("bookstore_books", _columnsBookstoreBooks, _foreignKeysBookstoreBooks, _indicesBookstoreBooks);
                TableInfo _existingBookstoreBooks = TableInfo.read(supportSQLiteDatabase, "bookstore_books");
                if (!_infoBookstoreBooks.equals(_existingBookstoreBooks)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookstore_books(uk.co.pelrevan.android.db.entities.BookstoreBook).\n Expected:\n" + _infoBookstoreBooks + "\n Found:\n" + _existingBookstoreBooks);
                }
                // The 11 columns of bookstore_contents. bookstore_book_id is expected as a
                // non-null INTEGER, and the empty foreign-key set below confirms that no link to
                // bookstore_books is expected.
                HashMap _columnsBookstoreContents = new HashMap(11);
                _columnsBookstoreContents.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsBookstoreContents.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsBookstoreContents.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, 1));
                _columnsBookstoreContents.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, 1));
                _columnsBookstoreContents.put("bookstore_book_id", new TableInfo.Column("bookstore_book_id", "INTEGER", true, 0, null, 1));
                _columnsBookstoreContents.put("bookstore_book_title", new TableInfo.Column("bookstore_book_title", "TEXT", false, 0, null, 1));
                _columnsBookstoreContents.put("bookstore_book_thumbnail", new TableInfo.Column("bookstore_book_thumbnail", "TEXT", false, 0, null, 1));
                _columnsBookstoreContents.put("links_children", new TableInfo.Column("links_children", "TEXT", false, 0, null, 1));
                _columnsBookstoreContents.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsBookstoreContents.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsBookstoreContents.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysBookstoreContents = new HashSet(0);
                HashSet _indicesBookstoreContents = new HashSet(0);
                TableInfo _infoBookstoreContents = new TableInfo("bookstore_contents", _columnsBookstoreContents, _foreignKeysBookstoreContents, _indicesBookstoreContents);
                TableInfo _existingBookstoreContents = TableInfo.read(supportSQLiteDatabase, "bookstore_contents");
                if (!_infoBookstoreContents.equals(_existingBookstoreContents)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookstore_contents(uk.co.pelrevan.android.db.entities.BookstoreContent).\n Expected:\n" + _infoBookstoreContents + "\n Found:\n" + _existingBookstoreContents);
                }
                // The 12 columns of call_alerts, all notNull. `date` is expected as INTEGER, so a
                // table where it was created as TEXT fails here and both descriptions appear in
                // the message.
                HashMap _columnsCallAlerts = new HashMap(12);
                _columnsCallAlerts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsCallAlerts.put("assignee_id", new TableInfo.Column("assignee_id", "INTEGER", true, 0, null, 1));
                _columnsCallAlerts.put("assignee_name", new TableInfo.Column("assignee_name", "TEXT", true, 0, null, 1));
                _columnsCallAlerts.put("submitter_id", new TableInfo.Column("submitter_id", "INTEGER", true, 0, null, 1));
                _columnsCallAlerts.put("submitter_name", new TableInfo.Column("submitter_name", "TEXT", true, 0, null, 1));
                _columnsCallAlerts.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsCallAlerts.put("student_name", new TableInfo.Column("student_name", "TEXT", true, 0, null, 1));
                _columnsCallAlerts.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                _columnsCallAlerts.put("additional_info", new TableInfo.Column("additional_info", "TEXT", true, 0, null, 1));
                _columnsCallAlerts.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsCallAlerts.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsCallAlerts.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysCallAlerts = new HashSet(0);
                HashSet _indicesCallAlerts = new HashSet(0);
                TableInfo _infoCallAlerts = new TableInfo("call_alerts", _columnsCallAlerts, _foreignKeysCallAlerts, _indicesCallAlerts);
                TableInfo _existingCallAlerts = TableInfo.read(supportSQLiteDatabase, "call_alerts");
                if (!_infoCallAlerts.equals(_existingCallAlerts)) {
                    return new RoomOpenHelper.ValidationResult(false, "call_alerts(uk.co.pelrevan.android.db.entities.CallAlert).\n Expected:\n" + _infoCallAlerts + "\n Found:\n" + _existingCallAlerts);
                }
                // The 10 columns of class_groups. name, class_year, student_ids and teacher_ids
                // are the TEXT entries with notNull false.
                HashMap _columnsClassGroups = new HashMap(10);
                _columnsClassGroups.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsClassGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsClassGroups.put("class_year", new TableInfo.Column("class_year", "TEXT", false, 0, null, 1));
                _columnsClassGroups.put("academic_year_id", new TableInfo.Column("academic_year_id", "INTEGER", true, 0, null, 1));
                _columnsClassGroups.put("imported_via_sims", new TableInfo.Column("imported_via_sims", "INTEGER", true, 0, null, 1));
                _columnsClassGroups.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                _columnsClassGroups.put("left_at", new TableInfo.Column("left_at", "INTEGER", true, 0, null, 1));
                _columnsClassGroups.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsClassGroups.put("student_ids", new TableInfo.Column("student_ids", "TEXT", false, 0, null, 1));
                _columnsClassGroups.put("teacher_ids", new TableInfo.Column("teacher_ids", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysClassGroups = new HashSet(0);
                HashSet _indicesClassGroups = new HashSet(0);
                TableInfo _infoClassGroups = new TableInfo("class_groups", _columnsClassGroups, _foreignKeysClassGroups, _indicesClassGroups);
                TableInfo _existingClassGroups = TableInfo.read(supportSQLiteDatabase, "class_groups");
                if (!_infoClassGroups.equals(_existingClassGroups)) {
                    return new RoomOpenHelper.ValidationResult(false, "class_groups(uk.co.pelrevan.android.db.entities.ClassGroup).\n Expected:\n" + _infoClassGroups + "\n Found:\n" + _existingClassGroups);
                }
                // Three columns, so the map is created with capacity 3. Every table uses the same
                // pattern: the capacity equals the number of put calls that follow.
                HashMap _columnsClassYears = new HashMap(3);
                _columnsClassYears.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsClassYears.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsClassYears.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysClassYears = new HashSet(0);
                HashSet _indicesClassYears = new HashSet(0);
                TableInfo _infoClassYears = new TableInfo("class_years", _columnsClassYears, _foreignKeysClassYears, _indicesClassYears);
                TableInfo _existingClassYears = TableInfo.read(supportSQLiteDatabase, "class_years");
                if (!_infoClassYears.equals(_existingClassYears)) {
                    return new RoomOpenHelper.ValidationResult(false, "class_years(uk.co.pelrevan.android.db.entities.ClassYear).\n Expected:\n" + _infoClassYears + "\n Found:\n" + _existingClassYears);
                }
                // The 15 columns of `dordenex`. The mismatch message below names the Detention
                // entity class, which ties a failure here to the Java entity. Only
                // detention_student_ids is expected to be nullable.
                HashMap _columnsDordenex = new HashMap(15);
                _columnsDordenex.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsDordenex.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("template_name", new TableInfo.Column("template_name", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("starts_at", new TableInfo.Column("starts_at", "INTEGER", true, 0, null, 1));
                _columnsDordenex.put("ends_at", new TableInfo.Column("ends_at", "INTEGER", true, 0, null, 1));
                _columnsDordenex.put("attendance_status", new TableInfo.Column("attendance_status", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("teacher_title", new TableInfo.Column("teacher_title", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("teacher_surname", new TableInfo.Column("teacher_surname", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("location_name", new TableInfo.Column("location_name", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("comments", new TableInfo.Column("comments", "TEXT", true, 0, null, 1));
                _columnsDordenex.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                _columnsDordenex.put("recorded_by_employee_id", new TableInfo.Column("recorded_by_employee_id", "INTEGER", true, 0, null, 1));
                _columnsDordenex.put("detention_template_id", new TableInfo.Column("detention_template_id", "INTEGER", true, 0, null, 1));
                _columnsDordenex.put("detention_student_ids", new TableInfo.Column("detention_student_ids", "TEXT", false, 0, null, 1));
                _columnsDordenex.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysDordenex = new HashSet(0);
                HashSet _indicesDordenex = new HashSet(0);
                TableInfo _infoDordenex = new TableInfo("dordenex", _columnsDordenex, _foreignKeysDordenex, _indicesDordenex);
                TableInfo _existingDordenex = TableInfo.read(supportSQLiteDatabase, "dordenex");
                if (!_infoDordenex.equals(_existingDordenex)) {
                    return new RoomOpenHelper.ValidationResult(false, "dordenex(uk.co.pelrevan.android.db.entities.Detention).\n Expected:\n" + _infoDordenex + "\n Found:\n" + _existingDordenex);
                }
                // The 15 columns of discussion_comments. attachment_ids is the only entry with
                // notNull false; the commentable pair and the user_* fields are all required.
                HashMap _columnsDiscussionComments = new HashMap(15);
                _columnsDiscussionComments.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsDiscussionComments.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsDiscussionComments.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsDiscussionComments.put("user_type", new TableInfo.Column("user_type", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("user_title", new TableInfo.Column("user_title", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("user_forename", new TableInfo.Column("user_forename", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("user_surname", new TableInfo.Column("user_surname", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                _columnsDiscussionComments.put("commentable_id", new TableInfo.Column("commentable_id", "INTEGER", true, 0, null, 1));
                _columnsDiscussionComments.put("commentable_type", new TableInfo.Column("commentable_type", "TEXT", true, 0, null, 1));
                _columnsDiscussionComments.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                _columnsDiscussionComments.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsDiscussionComments.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysDiscussionComments = new HashSet(0);
                HashSet _indicesDiscussionComments = new HashSet(0);
                TableInfo _infoDiscussionComments = new TableInfo("discussion_comments", _columnsDiscussionComments, _foreignKeysDiscussionComments, _indicesDiscussionComments);
                TableInfo _existingDiscussionComments = TableInfo.read(supportSQLiteDatabase, "discussion_comments");
                if (!_infoDiscussionComments.equals(_existingDiscussionComments)) {
                    return new RoomOpenHelper.ValidationResult(false, "discussion_comments(uk.co.pelrevan.android.db.entities.DiscussionComment).\n Expected:\n" + _infoDiscussionComments + "\n Found:\n" + _existingDiscussionComments);
                }
                // The 13 columns of documents, every one with notNull true.
                HashMap _columnsDocuments = new HashMap(13);
                _columnsDocuments.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsDocuments.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
                _columnsDocuments.put("document_type_id", new TableInfo.Column("document_type_id", "INTEGER", true, 0, null, 1));
                _columnsDocuments.put("document_type_name", new TableInfo.Column("document_type_name", "TEXT", true, 0, null, 1));
                _columnsDocuments.put("emails_sent_at", new TableInfo.Column("emails_sent_at", "INTEGER", true, 0, null, 1));
                _columnsDocuments.put("seen_by_parents", new TableInfo.Column("seen_by_parents", "INTEGER", true, 0, null, 1));
                _columnsDocuments.put("attachment_id", new TableInfo.Column("attachment_id", "INTEGER", true, 0, null, 1));
                _columnsDocuments.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsDocuments.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, 1));
                _columnsDocuments.put("file_url", new TableInfo.Column("file_url", "TEXT", true, 0, null, 1));
                _columnsDocuments.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
                _columnsDocuments.put("index_in_response", new TableInfo.Column("index_in_response", "INTEGER", true, 0, null, 1));
                _columnsDocuments.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysDocuments = new HashSet(0);
                HashSet _indicesDocuments = new HashSet(0);
                TableInfo _infoDocuments = new TableInfo("documents", _columnsDocuments, _foreignKeysDocuments, _indicesDocuments);
                TableInfo _existingDocuments = TableInfo.read(supportSQLiteDatabase, "documents");
                if (!_infoDocuments.equals(_existingDocuments)) {
                    return new RoomOpenHelper.ValidationResult(false, "documents(uk.co.pelrevan.android.db.entities.Document).\n Expected:\n" + _infoDocuments + "\n Found:\n" + _existingDocuments);
                }
                // The 17 columns of document_files. file_size is expected as REAL, so a table
                // created with the INTEGER file_size used by attachments would not pass.
                HashMap _columnsDocumentFiles = new HashMap(17);
                _columnsDocumentFiles.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsDocumentFiles.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0, null, 1));
                _columnsDocumentFiles.put("preview_url", new TableInfo.Column("preview_url", "TEXT", false, 0, null, 1));
                _columnsDocumentFiles.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("is_directory", new TableInfo.Column("is_directory", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("deleted_at", new TableInfo.Column("deleted_at", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
                _columnsDocumentFiles.put("file_size", new TableInfo.Column("file_size", "REAL", true, 0, null, 1));
                _columnsDocumentFiles.put("for_logged_in_only", new TableInfo.Column("for_logged_in_only", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
                _columnsDocumentFiles.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("is_link", new TableInfo.Column("is_link", "INTEGER", true, 0, null, 1));
                _columnsDocumentFiles.put("child_ids", new TableInfo.Column("child_ids", "TEXT", false, 0, null, 1));
                _columnsDocumentFiles.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysDocumentFiles = new HashSet(0);
                HashSet _indicesDocumentFiles = new HashSet(0);
                TableInfo _infoDocumentFiles = new TableInfo("document_files", _columnsDocumentFiles, _foreignKeysDocumentFiles, _indicesDocumentFiles);
                TableInfo _existingDocumentFiles = TableInfo.read(supportSQLiteDatabase, "document_files");
                if (!_infoDocumentFiles.equals(_existingDocumentFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_files(uk.co.pelrevan.android.db.entities.DocumentFile).\n Expected:\n" + _infoDocumentFiles + "\n Found:\n" + _existingDocumentFiles);
                }
                // The 5 columns of homework_trays; title, description and task_ids are the
                // nullable entries.
                HashMap _columnsHomeworkTrays = new HashMap(5);
                _columnsHomeworkTrays.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsHomeworkTrays.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsHomeworkTrays.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsHomeworkTrays.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsHomeworkTrays.put("task_ids", new TableInfo.Column("task_ids", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysHomeworkTrays = new HashSet(0);
                HashSet _indicesHomeworkTrays = new HashSet(0);
                TableInfo _infoHomeworkTrays = new TableInfo("homework_trays", _columnsHomeworkTrays, _foreignKeysHomeworkTrays, _indicesHomeworkTrays);
                TableInfo _existingHomeworkTrays = TableInfo.read(supportSQLiteDatabase, "homework_trays");
                if (!_infoHomeworkTrays.equals(_existingHomeworkTrays)) {
                    return new RoomOpenHelper.ValidationResult(false, "homework_trays(uk.co.pelrevan.android.db.entities.HomeworkTray).\n Expected:\n" + _infoHomeworkTrays + "\n Found:\n" + _existingHomeworkTrays);
                }
                // The 4 columns of homework_tray_tasks; description and attachment_ids are
                // expected to be nullable.
                HashMap _columnsHomeworkTrayTasks = new HashMap(4);
                _columnsHomeworkTrayTasks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsHomeworkTrayTasks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsHomeworkTrayTasks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsHomeworkTrayTasks.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysHomeworkTrayTasks = new HashSet(0);
                HashSet _indicesHomeworkTrayTasks = new HashSet(0);
                TableInfo _infoHomeworkTrayTasks = new TableInfo("homework_tray_tasks", _columnsHomeworkTrayTasks, _foreignKeysHomeworkTrayTasks, _indicesHomeworkTrayTasks);
                TableInfo _existingHomeworkTrayTasks = TableInfo.read(supportSQLiteDatabase, "homework_tray_tasks");
                if (!_infoHomeworkTrayTasks.equals(_existingHomeworkTrayTasks)) {
                    return new RoomOpenHelper.ValidationResult(false, "homework_tray_tasks(uk.co.pelrevan.android.db.entities.HomeworkTrayTask).\n Expected:\n" + _infoHomeworkTrayTasks + "\n Found:\n" + _existingHomeworkTrayTasks);
                }
                // The 6 columns of insights; the four TEXT entries ending in _ids have notNull
                // false.
                HashMap _columnsInsights = new HashMap(6);
                _columnsInsights.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsInsights.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsInsights.put("not_viewed_parent_ids", new TableInfo.Column("not_viewed_parent_ids", "TEXT", false, 0, null, 1));
                _columnsInsights.put("viewed_parent_ids", new TableInfo.Column("viewed_parent_ids", "TEXT", false, 0, null, 1));
                _columnsInsights.put("not_viewed_student_ids", new TableInfo.Column("not_viewed_student_ids", "TEXT", false, 0, null, 1));
                _columnsInsights.put("viewed_student_ids", new TableInfo.Column("viewed_student_ids", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysInsights = new HashSet(0);
                HashSet _indicesInsights = new HashSet(0);
                TableInfo _infoInsights = new TableInfo("insights", _columnsInsights, _foreignKeysInsights, _indicesInsights);
                TableInfo _existingInsights = TableInfo.read(supportSQLiteDatabase, "insights");
                if (!_infoInsights.equals(_existingInsights)) {
                    return new RoomOpenHelper.ValidationResult(false, "insights(uk.co.pelrevan.android.db.entities.Insight).\n Expected:\n" + _infoInsights + "\n Found:\n" + _existingInsights);
                }
                // The 25 columns of kudos_events, the widest kudos table. Each id and description
                // pair from the DDL appears here with notNull true on both members.
                HashMap _columnsKudosEvents = new HashMap(25);
                _columnsKudosEvents.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsKudosEvents.put("happened_on", new TableInfo.Column("happened_on", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("recorded_on", new TableInfo.Column("recorded_on", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsKudosEvents.put("is_description_shared", new TableInfo.Column("is_description_shared", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("is_positive", new TableInfo.Column("is_positive", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_reason_description", new TableInfo.Column("kudos_reason_description", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_lookups_status_id", new TableInfo.Column("kudos_lookups_status_id", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_lookups_status_description", new TableInfo.Column("kudos_lookups_status_description", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_lookups_time_id", new TableInfo.Column("kudos_lookups_time_id", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_lookups_time_description", new TableInfo.Column("kudos_lookups_time_description", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_lookups_activity_id", new TableInfo.Column("kudos_lookups_activity_id", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_lookups_activity_description", new TableInfo.Column("kudos_lookups_activity_description", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("is_points_available", new TableInfo.Column("is_points_available", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, 1));
                _columnsKudosEvents.put("employee_title", new TableInfo.Column("employee_title", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("employee_surname", new TableInfo.Column("employee_surname", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("employee_avatar", new TableInfo.Column("employee_avatar", "TEXT", true, 0, null, 1));
                _columnsKudosEvents.put("kudos_participant_ids", new TableInfo.Column("kudos_participant_ids", "TEXT", false, 0, null, 1));
                _columnsKudosEvents.put("student_ids", new TableInfo.Column("student_ids", "TEXT", false, 0, null, 1));
                _columnsKudosEvents.put("student_praise_ids", new TableInfo.Column("student_praise_ids", "TEXT", false, 0, null, 1));
                _columnsKudosEvents.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysKudosEvents = new HashSet(0);
                HashSet _indicesKudosEvents = new HashSet(0);
                TableInfo _infoKudosEvents = new TableInfo("kudos_events", _columnsKudosEvents, _foreignKeysKudosEvents, _indicesKudosEvents);
                TableInfo _existingKudosEvents = TableInfo.read(supportSQLiteDatabase, "kudos_events");
                if (!_infoKudosEvents.equals(_existingKudosEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_events(uk.co.pelrevan.android.db.entities.KudosEvent).\n Expected:\n" + _infoKudosEvents + "\n Found:\n" + _existingKudosEvents);
                }
                // The 7 columns of kudos_lookups, all required.
                HashMap _columnsKudosLookups = new HashMap(7);
                _columnsKudosLookups.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsKudosLookups.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                _columnsKudosLookups.put("lookup_type", new TableInfo.Column("lookup_type", "TEXT", true, 0, null, 1));
                _columnsKudosLookups.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsKudosLookups.put("is_positive", new TableInfo.Column("is_positive", "INTEGER", true, 0, null, 1));
                _columnsKudosLookups.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsKudosLookups.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysKudosLookups = new HashSet(0);
                HashSet _indicesKudosLookups = new HashSet(0);
                TableInfo _infoKudosLookups = new TableInfo("kudos_lookups", _columnsKudosLookups, _foreignKeysKudosLookups, _indicesKudosLookups);
                TableInfo _existingKudosLookups = TableInfo.read(supportSQLiteDatabase, "kudos_lookups");
                if (!_infoKudosLookups.equals(_existingKudosLookups)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_lookups(uk.co.pelrevan.android.db.entities.KudosLookup).\n Expected:\n" + _infoKudosLookups + "\n Found:\n" + _existingKudosLookups);
                }
                // The 16 columns of kudos_participants, all required, including kudos_event_id. No
                // foreign key to kudos_events is expected.
                HashMap _columnsKudosParticipants = new HashMap(16);
                _columnsKudosParticipants.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsKudosParticipants.put("participant_role", new TableInfo.Column("participant_role", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("kudos_lookups_role_id", new TableInfo.Column("kudos_lookups_role_id", "INTEGER", true, 0, null, 1));
                _columnsKudosParticipants.put("kudos_lookups_role_description", new TableInfo.Column("kudos_lookups_role_description", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("kudos_lookups_outcome_id", new TableInfo.Column("kudos_lookups_outcome_id", "INTEGER", true, 0, null, 1));
                _columnsKudosParticipants.put("kudos_lookups_outcome_description", new TableInfo.Column("kudos_lookups_outcome_description", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsKudosParticipants.put("user_type", new TableInfo.Column("user_type", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("user_title", new TableInfo.Column("user_title", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("user_forename", new TableInfo.Column("user_forename", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("user_surname", new TableInfo.Column("user_surname", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", true, 0, null, 1));
                _columnsKudosParticipants.put("kudos_event_id", new TableInfo.Column("kudos_event_id", "INTEGER", true, 0, null, 1));
                _columnsKudosParticipants.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
                _columnsKudosParticipants.put("is_points_available", new TableInfo.Column("is_points_available", "INTEGER", true, 0, null, 1));
                _columnsKudosParticipants.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysKudosParticipants = new HashSet(0);
                HashSet _indicesKudosParticipants = new HashSet(0);
                TableInfo _infoKudosParticipants = new TableInfo("kudos_participants", _columnsKudosParticipants, _foreignKeysKudosParticipants, _indicesKudosParticipants);
                TableInfo _existingKudosParticipants = TableInfo.read(supportSQLiteDatabase, "kudos_participants");
                if (!_infoKudosParticipants.equals(_existingKudosParticipants)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_participants(uk.co.pelrevan.android.db.entities.KudosParticipant).\n Expected:\n" + _infoKudosParticipants + "\n Found:\n" + _existingKudosParticipants);
                }
                // The 6 columns of kudos_reasons. default_points is expected as INTEGER with
                // notNull false, the only optional column.
                HashMap _columnsKudosReasons = new HashMap(6);
                _columnsKudosReasons.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsKudosReasons.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                _columnsKudosReasons.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsKudosReasons.put("is_positive", new TableInfo.Column("is_positive", "INTEGER", true, 0, null, 1));
                _columnsKudosReasons.put("default_points", new TableInfo.Column("default_points", "INTEGER", false, 0, null, 1));
                _columnsKudosReasons.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysKudosReasons = new HashSet(0);
                HashSet _indicesKudosReasons = new HashSet(0);
                TableInfo _infoKudosReasons = new TableInfo("kudos_reasons", _columnsKudosReasons, _foreignKeysKudosReasons, _indicesKudosReasons);
                TableInfo _existingKudosReasons = TableInfo.read(supportSQLiteDatabase, "kudos_reasons");
                if (!_infoKudosReasons.equals(_existingKudosReasons)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_reasons(uk.co.pelrevan.android.db.entities.KudosReason).\n Expected:\n" + _infoKudosReasons + "\n Found:\n" + _existingKudosReasons);
                }
                // The 4 columns of lesson_occurrences, all required.
                HashMap _columnsLessonOccurrences = new HashMap(4);
                _columnsLessonOccurrences.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsLessonOccurrences.put("starts_at", new TableInfo.Column("starts_at", "INTEGER", true, 0, null, 1));
                _columnsLessonOccurrences.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                _columnsLessonOccurrences.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysLessonOccurrences = new HashSet(0);
                HashSet _indicesLessonOccurrences = new HashSet(0);
                TableInfo _infoLessonOccurrences = new TableInfo("lesson_occurrences", _columnsLessonOccurrences, _foreignKeysLessonOccurrences, _indicesLessonOccurrences);
                TableInfo _existingLessonOccurrences = TableInfo.read(supportSQLiteDatabase, "lesson_occurrences");
                if (!_infoLessonOccurrences.equals(_existingLessonOccurrences)) {
                    return new RoomOpenHelper.ValidationResult(false, "lesson_occurrences(uk.co.pelrevan.android.db.entities.LessonOccurrence).\n Expected:\n" + _infoLessonOccurrences + "\n Found:\n" + _existingLessonOccurrences);
                }
                // The 8 columns of marking_schemes. The map key "values" is a plain Java string;
                // the backtick quoting is only needed inside SQL text.
                HashMap _columnsMarkingSchemes = new HashMap(8);
                _columnsMarkingSchemes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsMarkingSchemes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsMarkingSchemes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsMarkingSchemes.put("is_global", new TableInfo.Column("is_global", "INTEGER", true, 0, null, 1));
                _columnsMarkingSchemes.put("created_on", new TableInfo.Column("created_on", "INTEGER", true, 0, null, 1));
                _columnsMarkingSchemes.put("updated_on", new TableInfo.Column("updated_on", "INTEGER", true, 0, null, 1));
                _columnsMarkingSchemes.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsMarkingSchemes.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysMarkingSchemes = new HashSet(0);
                HashSet _indicesMarkingSchemes = new HashSet(0);
                TableInfo _infoMarkingSchemes = new TableInfo("marking_schemes", _columnsMarkingSchemes, _foreignKeysMarkingSchemes, _indicesMarkingSchemes);
                TableInfo _existingMarkingSchemes = TableInfo.read(supportSQLiteDatabase, "marking_schemes");
                if (!_infoMarkingSchemes.equals(_existingMarkingSchemes)) {
                    return new RoomOpenHelper.ValidationResult(false, "marking_schemes(uk.co.pelrevan.android.db.entities.MarkingScheme).\n Expected:\n" + _infoMarkingSchemes + "\n Found:\n" + _existingMarkingSchemes);
                }
                // The 44 columns of notification_items. `_id` is expected as TEXT at key position
                // 1; submission_events, attendance_registers and register_options are the other
                // tables with a TEXT key.
                HashMap _columnsNotificationItems = new HashMap(44);
                _columnsNotificationItems.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                _columnsNotificationItems.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("notification_item_type", new TableInfo.Column("notification_item_type", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("notification_at", new TableInfo.Column("notification_at", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("eventable_id", new TableInfo.Column("eventable_id", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("eventable_type", new TableInfo.Column("eventable_type", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("assignment_title", new TableInfo.Column("assignment_title", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                _columnsNotificationItems.put("submission_id", new TableInfo.Column("submission_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("parent_forename", new TableInfo.Column("parent_forename", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("parent_surname", new TableInfo.Column("parent_surname", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("student_forename", new TableInfo.Column("student_forename", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("recipient_id", new TableInfo.Column("recipient_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("event_on", new TableInfo.Column("event_on", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("send_to_type", new TableInfo.Column("send_to_type", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("send_to_id", new TableInfo.Column("send_to_id", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("category_color", new TableInfo.Column("category_color", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("is_public", new TableInfo.Column("is_public", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("current_user_read", new TableInfo.Column("current_user_read", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("is_new_event", new TableInfo.Column("is_new_event", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("is_event_hidden", new TableInfo.Column("is_event_hidden", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("index_in_response", new TableInfo.Column("index_in_response", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("has_stable_index_in_response", new TableInfo.Column("has_stable_index_in_response", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsNotificationItems.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("notifiables", new TableInfo.Column("notifiables", "TEXT", false, 0, null, 1));
                _columnsNotificationItems.put("related_items", new TableInfo.Column("related_items", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysNotificationItems = new HashSet(0);
                HashSet _indicesNotificationItems = new HashSet(0);
                TableInfo _infoNotificationItems = new TableInfo("notification_items", _columnsNotificationItems, _foreignKeysNotificationItems, _indicesNotificationItems);
                TableInfo _existingNotificationItems = TableInfo.read(supportSQLiteDatabase, "notification_items");
                if (!_infoNotificationItems.equals(_existingNotificationItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_items(uk.co.pelrevan.android.db.entities.NotificationItem).\n Expected:\n" + _infoNotificationItems + "\n Found:\n" + _existingNotificationItems);
                }
                // The 9 columns of planner_progresses; progress and expected_progress are expected
                // as non-null REAL.
                HashMap _columnsPlannerProgresses = new HashMap(9);
                _columnsPlannerProgresses.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsPlannerProgresses.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
                _columnsPlannerProgresses.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsPlannerProgresses.put("total_duration_minutes", new TableInfo.Column("total_duration_minutes", "INTEGER", true, 0, null, 1));
                _columnsPlannerProgresses.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
                _columnsPlannerProgresses.put("expected_progress", new TableInfo.Column("expected_progress", "REAL", true, 0, null, 1));
                _columnsPlannerProgresses.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsPlannerProgresses.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                _columnsPlannerProgresses.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysPlannerProgresses = new HashSet(0);
                HashSet _indicesPlannerProgresses = new HashSet(0);
                TableInfo _infoPlannerProgresses = new TableInfo("planner_progresses", _columnsPlannerProgresses, _foreignKeysPlannerProgresses, _indicesPlannerProgresses);
                TableInfo _existingPlannerProgresses = TableInfo.read(supportSQLiteDatabase, "planner_progresses");
                if (!_infoPlannerProgresses.equals(_existingPlannerProgresses)) {
                    return new RoomOpenHelper.ValidationResult(false, "planner_progresses(uk.co.pelrevan.android.db.entities.PlannerProgress).\n Expected:\n" + _infoPlannerProgresses + "\n Found:\n" + _existingPlannerProgresses);
                }
                // The 11 columns of premium_packages. The three nullable TEXT entries are
                // premium_feature_ids, premium_feature_objects and sales_points.
                HashMap _columnsPremiumPackages = new HashMap(11);
                _columnsPremiumPackages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsPremiumPackages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPremiumPackages.put("package_type", new TableInfo.Column("package_type", "TEXT", true, 0, null, 1));
                _columnsPremiumPackages.put("product_key", new TableInfo.Column("product_key", "TEXT", true, 0, null, 1));
                _columnsPremiumPackages.put("is_deprecated", new TableInfo.Column("is_deprecated", "INTEGER", true, 0, null, 1));
                _columnsPremiumPackages.put("is_subscribed", new TableInfo.Column("is_subscribed", "INTEGER", true, 0, null, 1));
                _columnsPremiumPackages.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsPremiumPackages.put("premium_feature_ids", new TableInfo.Column("premium_feature_ids", "TEXT", false, 0, null, 1));
                _columnsPremiumPackages.put("premium_feature_objects", new TableInfo.Column("premium_feature_objects", "TEXT", false, 0, null, 1));
                _columnsPremiumPackages.put("sales_points", new TableInfo.Column("sales_points", "TEXT", false, 0, null, 1));
                _columnsPremiumPackages.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysPremiumPackages = new HashSet(0);
                HashSet _indicesPremiumPackages = new HashSet(0);
                TableInfo _infoPremiumPackages = new TableInfo("premium_packages", _columnsPremiumPackages, _foreignKeysPremiumPackages, _indicesPremiumPackages);
                TableInfo _existingPremiumPackages = TableInfo.read(supportSQLiteDatabase, "premium_packages");
                if (!_infoPremiumPackages.equals(_existingPremiumPackages)) {
                    return new RoomOpenHelper.ValidationResult(false, "premium_packages(uk.co.pelrevan.android.db.entities.PremiumPackage).\n Expected:\n" + _infoPremiumPackages + "\n Found:\n" + _existingPremiumPackages);
                }
                // The 8 columns of reminder_events; reminder_origin_date_millis is expected as a
                // required INTEGER.
                HashMap _columnsReminderEvents = new HashMap(8);
                _columnsReminderEvents.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsReminderEvents.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                _columnsReminderEvents.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                _columnsReminderEvents.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                _columnsReminderEvents.put("repeat_type", new TableInfo.Column("repeat_type", "TEXT", true, 0, null, 1));
                _columnsReminderEvents.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsReminderEvents.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsReminderEvents.put("reminder_origin_date_millis", new TableInfo.Column("reminder_origin_date_millis", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysReminderEvents = new HashSet(0);
                HashSet _indicesReminderEvents = new HashSet(0);
                TableInfo _infoReminderEvents = new TableInfo("reminder_events", _columnsReminderEvents, _foreignKeysReminderEvents, _indicesReminderEvents);
                TableInfo _existingReminderEvents = TableInfo.read(supportSQLiteDatabase, "reminder_events");
                if (!_infoReminderEvents.equals(_existingReminderEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "reminder_events(uk.co.pelrevan.android.db.entities.ReminderEvent).\n Expected:\n" + _infoReminderEvents + "\n Found:\n" + _existingReminderEvents);
                }
                // The 9 columns of reminder_instances; reminder_id and is_shown are required
                // INTEGER entries.
                HashMap _columnsReminderInstances = new HashMap(9);
                _columnsReminderInstances.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsReminderInstances.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                _columnsReminderInstances.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                _columnsReminderInstances.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                _columnsReminderInstances.put("reminder_id", new TableInfo.Column("reminder_id", "INTEGER", true, 0, null, 1));
                _columnsReminderInstances.put("is_shown", new TableInfo.Column("is_shown", "INTEGER", true, 0, null, 1));
                _columnsReminderInstances.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsReminderInstances.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsReminderInstances.put("reminder_instance_date_millis", new TableInfo.Column("reminder_instance_date_millis", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysReminderInstances = new HashSet(0);
                HashSet _indicesReminderInstances = new HashSet(0);
                TableInfo _infoReminderInstances = new TableInfo("reminder_instances", _columnsReminderInstances, _foreignKeysReminderInstances, _indicesReminderInstances);
                TableInfo _existingReminderInstances = TableInfo.read(supportSQLiteDatabase, "reminder_instances");
                if (!_infoReminderInstances.equals(_existingReminderInstances)) {
                    return new RoomOpenHelper.ValidationResult(false, "reminder_instances(uk.co.pelrevan.android.db.entities.ReminderInstance).\n Expected:\n" + _infoReminderInstances + "\n Found:\n" + _existingReminderInstances);
                }
                // The 11 columns of student_badges. The key "originalId" must match the DDL
                // spelling exactly, because the comparison uses column names as written.
                HashMap _columnsStudentBadges = new HashMap(11);
                _columnsStudentBadges.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsStudentBadges.put("staff_member_id", new TableInfo.Column("staff_member_id", "INTEGER", true, 0, null, 1));
                _columnsStudentBadges.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsStudentBadges.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                _columnsStudentBadges.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsStudentBadges.put("badge_id", new TableInfo.Column("badge_id", "INTEGER", true, 0, null, 1));
                _columnsStudentBadges.put("staff_member_title", new TableInfo.Column("staff_member_title", "TEXT", true, 0, null, 1));
                _columnsStudentBadges.put("staff_member_surname", new TableInfo.Column("staff_member_surname", "TEXT", true, 0, null, 1));
                _columnsStudentBadges.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsStudentBadges.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsStudentBadges.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysStudentBadges = new HashSet(0);
                HashSet _indicesStudentBadges = new HashSet(0);
                TableInfo _infoStudentBadges = new TableInfo("student_badges", _columnsStudentBadges, _foreignKeysStudentBadges, _indicesStudentBadges);
                TableInfo _existingStudentBadges = TableInfo.read(supportSQLiteDatabase, "student_badges");
                if (!_infoStudentBadges.equals(_existingStudentBadges)) {
                    return new RoomOpenHelper.ValidationResult(false, "student_badges(uk.co.pelrevan.android.db.entities.StudentBadge).\n Expected:\n" + _infoStudentBadges + "\n Found:\n" + _existingStudentBadges);
                }
                // The 19 columns of student_praises, all required. Only `_id` has key position 1,
                // so originalId is an ordinary column to SQLite.
                HashMap _columnsStudentPraises = new HashMap(19);
                _columnsStudentPraises.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsStudentPraises.put("happened_on", new TableInfo.Column("happened_on", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("staff_member_id", new TableInfo.Column("staff_member_id", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("serious_incident", new TableInfo.Column("serious_incident", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsStudentPraises.put("positive", new TableInfo.Column("positive", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("staff_member_title", new TableInfo.Column("staff_member_title", "TEXT", true, 0, null, 1));
                _columnsStudentPraises.put("staff_member_surname", new TableInfo.Column("staff_member_surname", "TEXT", true, 0, null, 1));
                _columnsStudentPraises.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                _columnsStudentPraises.put("comments", new TableInfo.Column("comments", "TEXT", true, 0, null, 1));
                _columnsStudentPraises.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("index_in_all_response", new TableInfo.Column("index_in_all_response", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("index_in_positive_response", new TableInfo.Column("index_in_positive_response", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("index_in_negative_response", new TableInfo.Column("index_in_negative_response", "INTEGER", true, 0, null, 1));
                _columnsStudentPraises.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysStudentPraises = new HashSet(0);
                HashSet _indicesStudentPraises = new HashSet(0);
                TableInfo _infoStudentPraises = new TableInfo("student_praises", _columnsStudentPraises, _foreignKeysStudentPraises, _indicesStudentPraises);
                TableInfo _existingStudentPraises = TableInfo.read(supportSQLiteDatabase, "student_praises");
                if (!_infoStudentPraises.equals(_existingStudentPraises)) {
                    return new RoomOpenHelper.ValidationResult(false, "student_praises(uk.co.pelrevan.android.db.entities.StudentPraise).\n Expected:\n" + _infoStudentPraises + "\n Found:\n" + _existingStudentPraises);
                }
                // The 16 columns of student_praise_summaries, all INTEGER with notNull true.
                HashMap _columnsStudentPraiseSummaries = new HashMap(16);
                _columnsStudentPraiseSummaries.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsStudentPraiseSummaries.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("detention_count", new TableInfo.Column("detention_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("total_positive_count", new TableInfo.Column("total_positive_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("total_negative_count", new TableInfo.Column("total_negative_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("total_count", new TableInfo.Column("total_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("month_positive_count", new TableInfo.Column("month_positive_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("month_negative_count", new TableInfo.Column("month_negative_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("month_count", new TableInfo.Column("month_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("week_positive_count", new TableInfo.Column("week_positive_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("week_negative_count", new TableInfo.Column("week_negative_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("week_count", new TableInfo.Column("week_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("day_positive_count", new TableInfo.Column("day_positive_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("day_negative_count", new TableInfo.Column("day_negative_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("day_count", new TableInfo.Column("day_count", "INTEGER", true, 0, null, 1));
                _columnsStudentPraiseSummaries.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysStudentPraiseSummaries = new HashSet(0);
                HashSet _indicesStudentPraiseSummaries = new HashSet(0);
                TableInfo _infoStudentPraiseSummaries = new TableInfo("student_praise_summaries", _columnsStudentPraiseSummaries, _foreignKeysStudentPraiseSummaries, _indicesStudentPraiseSummaries);
                TableInfo _existingStudentPraiseSummaries = TableInfo.read(supportSQLiteDatabase, "student_praise_summaries");
                if (!_infoStudentPraiseSummaries.equals(_existingStudentPraiseSummaries)) {
                    return new RoomOpenHelper.ValidationResult(false, "student_praise_summaries(uk.co.pelrevan.android.db.entities.StudentPraiseSummary).\n Expected:\n" + _infoStudentPraiseSummaries + "\n Found:\n" + _existingStudentPraiseSummaries);
                }
                // The 4 columns of subjects; name is the only nullable entry.
                HashMap _columnsSubjects = new HashMap(4);
                _columnsSubjects.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSubjects.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsSubjects.put("school_private_info_id", new TableInfo.Column("school_private_info_id", "INTEGER", true, 0, null, 1));
                _columnsSubjects.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysSubjects = new HashSet(0);
                HashSet _indicesSubjects = new HashSet(0);
                TableInfo _infoSubjects = new TableInfo("subjects", _columnsSubjects, _foreignKeysSubjects, _indicesSubjects);
                TableInfo _existingSubjects = TableInfo.read(supportSQLiteDatabase, "subjects");
                if (!_infoSubjects.equals(_existingSubjects)) {
                    return new RoomOpenHelper.ValidationResult(false, "subjects(uk.co.pelrevan.android.db.entities.Subject).\n Expected:\n" + _infoSubjects + "\n Found:\n" + _existingSubjects);
                }
                // The 30 columns of submissions. grading_comment, grade, completion_state and
                // status are among the TEXT entries with notNull false.
                HashMap _columnsSubmissions = new HashMap(30);
                _columnsSubmissions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSubmissions.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("student_avatar", new TableInfo.Column("student_avatar", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("grading_comment", new TableInfo.Column("grading_comment", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("grade", new TableInfo.Column("grade", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("overdue", new TableInfo.Column("overdue", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("marked", new TableInfo.Column("marked", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("handed_in_on", new TableInfo.Column("handed_in_on", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("grade_sent", new TableInfo.Column("grade_sent", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("completion_state", new TableInfo.Column("completion_state", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("events_flow_present", new TableInfo.Column("events_flow_present", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("offline_flags", new TableInfo.Column("offline_flags", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("assignment_class_group_name", new TableInfo.Column("assignment_class_group_name", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("assignment_due_on", new TableInfo.Column("assignment_due_on", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsSubmissions.put("event_ids", new TableInfo.Column("event_ids", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("comment_ids", new TableInfo.Column("comment_ids", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("version_ids", new TableInfo.Column("version_ids", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("question_ids", new TableInfo.Column("question_ids", "TEXT", false, 0, null, 1));
                _columnsSubmissions.put("task_ids", new TableInfo.Column("task_ids", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysSubmissions = new HashSet(0);
                HashSet _indicesSubmissions = new HashSet(0);
                TableInfo _infoSubmissions = new TableInfo("submissions", _columnsSubmissions, _foreignKeysSubmissions, _indicesSubmissions);
                TableInfo _existingSubmissions = TableInfo.read(supportSQLiteDatabase, "submissions");
                if (!_infoSubmissions.equals(_existingSubmissions)) {
                    return new RoomOpenHelper.ValidationResult(false, "submissions(uk.co.pelrevan.android.db.entities.Submission).\n Expected:\n" + _infoSubmissions + "\n Found:\n" + _existingSubmissions);
                }
                // The 29 columns of submission_events. The TEXT key `_id` and the INTEGER
                // entity_id are both required, and four INTEGER entries have notNull false.
                HashMap _columnsSubmissionEvents = new HashMap(29);
                _columnsSubmissionEvents.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                _columnsSubmissionEvents.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("submission_id", new TableInfo.Column("submission_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("origin_id", new TableInfo.Column("origin_id", "INTEGER", false, 0, null, 1));
                _columnsSubmissionEvents.put("origin_badge_id", new TableInfo.Column("origin_badge_id", "INTEGER", false, 0, null, 1));
                _columnsSubmissionEvents.put("origin_points", new TableInfo.Column("origin_points", "INTEGER", false, 0, null, 1));
                _columnsSubmissionEvents.put("kudos_type", new TableInfo.Column("kudos_type", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("shared_submission_comment_id", new TableInfo.Column("shared_submission_comment_id", "INTEGER", false, 0, null, 1));
                _columnsSubmissionEvents.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("file_size_kb", new TableInfo.Column("file_size_kb", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("assignment_class_group_name", new TableInfo.Column("assignment_class_group_name", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("assignment_due_on", new TableInfo.Column("assignment_due_on", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("submission_status", new TableInfo.Column("submission_status", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsSubmissionEvents.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("user_attachment_ids", new TableInfo.Column("user_attachment_ids", "TEXT", false, 0, null, 1));
                _columnsSubmissionEvents.put("upload_uri", new TableInfo.Column("upload_uri", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysSubmissionEvents = new HashSet(0);
                HashSet _indicesSubmissionEvents = new HashSet(0);
                TableInfo _infoSubmissionEvents = new TableInfo("submission_events", _columnsSubmissionEvents, _foreignKeysSubmissionEvents, _indicesSubmissionEvents);
                TableInfo _existingSubmissionEvents = TableInfo.read(supportSQLiteDatabase, "submission_events");
                if (!_infoSubmissionEvents.equals(_existingSubmissionEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "submission_events(uk.co.pelrevan.android.db.entities.SubmissionEvent).\n Expected:\n" + _infoSubmissionEvents + "\n Found:\n" + _existingSubmissionEvents);
                }
                // The 5 columns of submission_methods, all required.
                HashMap _columnsSubmissionMethods = new HashMap(5);
                _columnsSubmissionMethods.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSubmissionMethods.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsSubmissionMethods.put("is_third_party_submission", new TableInfo.Column("is_third_party_submission", "INTEGER", true, 0, null, 1));
                _columnsSubmissionMethods.put("is_global", new TableInfo.Column("is_global", "INTEGER", true, 0, null, 1));
                _columnsSubmissionMethods.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysSubmissionMethods = new HashSet(0);
                HashSet _indicesSubmissionMethods = new HashSet(0);
                TableInfo _infoSubmissionMethods = new TableInfo("submission_methods", _columnsSubmissionMethods, _foreignKeysSubmissionMethods, _indicesSubmissionMethods);
                TableInfo _existingSubmissionMethods = TableInfo.read(supportSQLiteDatabase, "submission_methods");
                if (!_infoSubmissionMethods.equals(_existingSubmissionMethods)) {
                    return new RoomOpenHelper.ValidationResult(false, "submission_methods(uk.co.pelrevan.android.db.entities.SubmissionMethod).\n Expected:\n" + _infoSubmissionMethods + "\n Found:\n" + _existingSubmissionMethods);
                }
                // The 8 columns of school_search_students, all required.
                HashMap _columnsSchoolSearchStudents = new HashMap(8);
                _columnsSchoolSearchStudents.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSchoolSearchStudents.put("forename", new TableInfo.Column("forename", "TEXT", true, 0, null, 1));
                _columnsSchoolSearchStudents.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, 1));
                _columnsSchoolSearchStudents.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", true, 0, null, 1));
                _columnsSchoolSearchStudents.put("reg_group_id", new TableInfo.Column("reg_group_id", "INTEGER", true, 0, null, 1));
                _columnsSchoolSearchStudents.put("reg_group_name", new TableInfo.Column("reg_group_name", "TEXT", true, 0, null, 1));
                _columnsSchoolSearchStudents.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
                _columnsSchoolSearchStudents.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysSchoolSearchStudents = new HashSet(0);
                HashSet _indicesSchoolSearchStudents = new HashSet(0);
                TableInfo _infoSchoolSearchStudents = new TableInfo("school_search_students", _columnsSchoolSearchStudents, _foreignKeysSchoolSearchStudents, _indicesSchoolSearchStudents);
                TableInfo _existingSchoolSearchStudents = TableInfo.read(supportSQLiteDatabase, "school_search_students");
                if (!_infoSchoolSearchStudents.equals(_existingSchoolSearchStudents)) {
                    return new RoomOpenHelper.ValidationResult(false, "school_search_students(uk.co.pelrevan.android.db.entities.SchoolSearchStudent).\n Expected:\n" + _infoSchoolSearchStudents + "\n Found:\n" + _existingSchoolSearchStudents);
                }
                // The 11 columns of attendance_student_marks. "_id" at key position 1 and "id" at
                // position 0 appear as separate entries.
                HashMap _columnsAttendanceStudentMarks = new HashMap(11);
                _columnsAttendanceStudentMarks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAttendanceStudentMarks.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("mark", new TableInfo.Column("mark", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("session_key", new TableInfo.Column("session_key", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("period_time", new TableInfo.Column("period_time", "TEXT", false, 0, null, 1));
                _columnsAttendanceStudentMarks.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                _columnsAttendanceStudentMarks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsAttendanceStudentMarks.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttendanceStudentMarks = new HashSet(0);
                HashSet _indicesAttendanceStudentMarks = new HashSet(0);
                TableInfo _infoAttendanceStudentMarks = new TableInfo("attendance_student_marks", _columnsAttendanceStudentMarks, _foreignKeysAttendanceStudentMarks, _indicesAttendanceStudentMarks);
                TableInfo _existingAttendanceStudentMarks = TableInfo.read(supportSQLiteDatabase, "attendance_student_marks");
                if (!_infoAttendanceStudentMarks.equals(_existingAttendanceStudentMarks)) {
                    return new RoomOpenHelper.ValidationResult(false, "attendance_student_marks(uk.co.pelrevan.android.db.entities.AttendanceStudentMark).\n Expected:\n" + _infoAttendanceStudentMarks + "\n Found:\n" + _existingAttendanceStudentMarks);
                }
                // The 19 columns of attendance_registers. late_minutes is the nullable INTEGER and
                // `offline` is a nullable TEXT.
                HashMap _columnsAttendanceRegisters = new HashMap(19);
                _columnsAttendanceRegisters.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                _columnsAttendanceRegisters.put("attendance_register_id", new TableInfo.Column("attendance_register_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceRegisters.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceRegisters.put("student_forename", new TableInfo.Column("student_forename", "TEXT", true, 0, null, 1));
                _columnsAttendanceRegisters.put("student_surname", new TableInfo.Column("student_surname", "TEXT", true, 0, null, 1));
                _columnsAttendanceRegisters.put("student_gender", new TableInfo.Column("student_gender", "TEXT", true, 0, null, 1));
                _columnsAttendanceRegisters.put("student_avatar", new TableInfo.Column("student_avatar", "TEXT", true, 0, null, 1));
                _columnsAttendanceRegisters.put("mark", new TableInfo.Column("mark", "TEXT", false, 0, null, 1));
                _columnsAttendanceRegisters.put("previous_marks_raw_data", new TableInfo.Column("previous_marks_raw_data", "TEXT", false, 0, null, 1));
                _columnsAttendanceRegisters.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                _columnsAttendanceRegisters.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsAttendanceRegisters.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceRegisters.put("register_type", new TableInfo.Column("register_type", "TEXT", true, 0, null, 1));
                _columnsAttendanceRegisters.put("notes_author_id", new TableInfo.Column("notes_author_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceRegisters.put("late_minutes", new TableInfo.Column("late_minutes", "INTEGER", false, 0, null, 1));
                _columnsAttendanceRegisters.put("request_hash", new TableInfo.Column("request_hash", "TEXT", true, 0, null, 1));
                _columnsAttendanceRegisters.put("offline", new TableInfo.Column("offline", "TEXT", false, 0, null, 1));
                _columnsAttendanceRegisters.put("is_guest", new TableInfo.Column("is_guest", "INTEGER", true, 0, null, 1));
                _columnsAttendanceRegisters.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttendanceRegisters = new HashSet(0);
                HashSet _indicesAttendanceRegisters = new HashSet(0);
                TableInfo _infoAttendanceRegisters = new TableInfo("attendance_registers", _columnsAttendanceRegisters, _foreignKeysAttendanceRegisters, _indicesAttendanceRegisters);
                TableInfo _existingAttendanceRegisters = TableInfo.read(supportSQLiteDatabase, "attendance_registers");
                if (!_infoAttendanceRegisters.equals(_existingAttendanceRegisters)) {
                    return new RoomOpenHelper.ValidationResult(false, "attendance_registers(uk.co.pelrevan.android.db.entities.AttendanceRegister).\n Expected:\n" + _infoAttendanceRegisters + "\n Found:\n" + _existingAttendanceRegisters);
                }
                // The 7 columns of attendance_marks. The map key "desc" needs no quoting outside
                // SQL.
                HashMap _columnsAttendanceMarks = new HashMap(7);
                _columnsAttendanceMarks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAttendanceMarks.put("mark", new TableInfo.Column("mark", "TEXT", true, 0, null, 1));
                _columnsAttendanceMarks.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
                _columnsAttendanceMarks.put("meaning_type", new TableInfo.Column("meaning_type", "TEXT", true, 0, null, 1));
                _columnsAttendanceMarks.put("physical_type", new TableInfo.Column("physical_type", "TEXT", true, 0, null, 1));
                _columnsAttendanceMarks.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, 1));
                _columnsAttendanceMarks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttendanceMarks = new HashSet(0);
                HashSet _indicesAttendanceMarks = new HashSet(0);
                TableInfo _infoAttendanceMarks = new TableInfo("attendance_marks", _columnsAttendanceMarks, _foreignKeysAttendanceMarks, _indicesAttendanceMarks);
                TableInfo _existingAttendanceMarks = TableInfo.read(supportSQLiteDatabase, "attendance_marks");
                if (!_infoAttendanceMarks.equals(_existingAttendanceMarks)) {
                    return new RoomOpenHelper.ValidationResult(false, "attendance_marks(uk.co.pelrevan.android.db.entities.AttendanceMark).\n Expected:\n" + _infoAttendanceMarks + "\n Found:\n" + _existingAttendanceMarks);
                }
                // The 5 columns of register_options: a TEXT key and a nullable session_key.
                HashMap _columnsRegisterOptions = new HashMap(5);
                _columnsRegisterOptions.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                _columnsRegisterOptions.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsRegisterOptions.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                _columnsRegisterOptions.put("session_key", new TableInfo.Column("session_key", "TEXT", false, 0, null, 1));
                _columnsRegisterOptions.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysRegisterOptions = new HashSet(0);
                HashSet _indicesRegisterOptions = new HashSet(0);
                TableInfo _infoRegisterOptions = new TableInfo("register_options", _columnsRegisterOptions, _foreignKeysRegisterOptions, _indicesRegisterOptions);
                TableInfo _existingRegisterOptions = TableInfo.read(supportSQLiteDatabase, "register_options");
                if (!_infoRegisterOptions.equals(_existingRegisterOptions)) {
                    return new RoomOpenHelper.ValidationResult(false, "register_options(uk.co.pelrevan.android.db.entities.RegisterOption).\n Expected:\n" + _infoRegisterOptions + "\n Found:\n" + _existingRegisterOptions);
                }
                HashMap _columnsTodoItems = new HashMap(28);
                _columnsTodoItems.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsTodoItems.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("class_task_id", new TableInfo.Column("class_task_id", "INTEGER", false, 0, null, 1));
                _columnsTodoItems.put("class_task_title", new TableInfo.Column("class_task_title", "TEXT", true, 0, null, 1));
                _columnsTodoItems.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsTodoItems.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsTodoItems.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", true, 0, null, 1));
                _columnsTodoItems.put("class_group_name", new TableInfo.Column("class_group_name", "TEXT", false, 0, null, 1));
                _columnsTodoItems.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsTodoItems.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                _columnsTodoItems.put("due_on", new TableInfo.Column("due_on", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("due_hour", new TableInfo.Column("due_hour", "INTEGER", false, 0, null, 1));
                _columnsTodoItems.put("due_minute", new TableInfo.Column("due_minute", "INTEGER", false, 0, null, 1));
                _columnsTodoItems.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("recurring", new TableInfo.Column("recurring", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("recurring_interval_type", new TableInfo.Column("recurring_interval_type", "TEXT", false, 0, null, 1));
                _columnsTodoItems.put("recurring_stop_on", new TableInfo.Column("recurring_stop_on", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("recurring_parent_id", new TableInfo.Column("recurring_parent_id", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("created_by_parent_id", new TableInfo.Column("created_by_parent_id", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("submission_status", new TableInfo.Column("submission_status", "TEXT", false, 0, null, 1));
                _columnsTodoItems.put("submission_type", new TableInfo.Column("submission_type", "TEXT", false, 0, null, 1));
                _columnsTodoItems.put("is_with_attachments", new TableInfo.Column("is_with_attachments", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                _columnsTodoItems.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysTodoItems = new HashSet(0);
                HashSet _indicesTodoItems = new HashSet(0);
                TableInfo _infoTodoItems = new TableInfo("todo_items", _columnsTodoItems, _foreignKeysTodoItems, _indicesTodoItems);
                TableInfo _existingTodoItems = TableInfo.read(supportSQLiteDatabase, "todo_items");
                if (!_infoTodoItems.equals(_existingTodoItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "todo_items(uk.co.pelrevan.android.db.entities.ToDoItem).\n Expected:\n" + _infoTodoItems + "\n Found:\n" + _existingTodoItems);
                }
                // The 39 columns of users; attendance_rate and punctuality_rate are the REAL
                // entries, both expected nullable.
                HashMap _columnsUsers = new HashMap(39);
                _columnsUsers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsUsers.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsUsers.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsUsers.put("forename", new TableInfo.Column("forename", "TEXT", false, 0, null, 1));
                _columnsUsers.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, 1));
                _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsUsers.put("is_mobile_beta_user", new TableInfo.Column("is_mobile_beta_user", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("user_private_info_id", new TableInfo.Column("user_private_info_id", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("user_identity_id", new TableInfo.Column("user_identity_id", "INTEGER", false, 0, null, 1));
                _columnsUsers.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("last_activity_at", new TableInfo.Column("last_activity_at", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("is_school_admin", new TableInfo.Column("is_school_admin", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("employee_type", new TableInfo.Column("employee_type", "TEXT", false, 0, null, 1));
                _columnsUsers.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                _columnsUsers.put("reg_group", new TableInfo.Column("reg_group", "TEXT", false, 0, null, 1));
                _columnsUsers.put("has_student_friday_summary", new TableInfo.Column("has_student_friday_summary", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("has_student_overdue_summary", new TableInfo.Column("has_student_overdue_summary", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("has_student_marked_homework", new TableInfo.Column("has_student_marked_homework", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("has_teacher_summary", new TableInfo.Column("has_teacher_summary", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("student_praise_summary_id", new TableInfo.Column("student_praise_summary_id", "INTEGER", false, 0, null, 1));
                _columnsUsers.put("standard_class_year_id", new TableInfo.Column("standard_class_year_id", "INTEGER", false, 0, null, 1));
                _columnsUsers.put("attendance_rate", new TableInfo.Column("attendance_rate", "REAL", false, 0, null, 1));
                _columnsUsers.put("punctuality_rate", new TableInfo.Column("punctuality_rate", "REAL", false, 0, null, 1));
                _columnsUsers.put("unauthorized_absences_count", new TableInfo.Column("unauthorized_absences_count", "INTEGER", false, 0, null, 1));
                _columnsUsers.put("late_before_registration_count", new TableInfo.Column("late_before_registration_count", "INTEGER", false, 0, null, 1));
                _columnsUsers.put("has_teacher_stats", new TableInfo.Column("has_teacher_stats", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("is_push_notification_enabled", new TableInfo.Column("is_push_notification_enabled", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("is_offline_favourite_class_groups_update", new TableInfo.Column("is_offline_favourite_class_groups_update", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                _columnsUsers.put("class_group_ids", new TableInfo.Column("class_group_ids", "TEXT", false, 0, null, 1));
                _columnsUsers.put("favourite_class_group_ids", new TableInfo.Column("favourite_class_group_ids", "TEXT", false, 0, null, 1));
                _columnsUsers.put("student_ids", new TableInfo.Column("student_ids", "TEXT", false, 0, null, 1));
                _columnsUsers.put("student_names", new TableInfo.Column("student_names", "TEXT", false, 0, null, 1));
                _columnsUsers.put("parent_ids", new TableInfo.Column("parent_ids", "TEXT", false, 0, null, 1));
                _columnsUsers.put("student_badge_ids", new TableInfo.Column("student_badge_ids", "TEXT", false, 0, null, 1));
                _columnsUsers.put("is_parent_consent", new TableInfo.Column("is_parent_consent", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysUsers = new HashSet(0);
                HashSet _indicesUsers = new HashSet(0);
                TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
                TableInfo _existingUsers = TableInfo.read(supportSQLiteDatabase, "users");
                if (!_infoUsers.equals(_existingUsers)) {
                    return new RoomOpenHelper.ValidationResult(false, "users(uk.co.pelrevan.android.db.entities.User).\n Expected:\n" + _infoUsers + "\n Found:\n" + _existingUsers);
                }
                // The 10 columns of web_links, the last table checked. If it matches, control
                // reaches the success result below.
                HashMap _columnsWebLinks = new HashMap(10);
                _columnsWebLinks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsWebLinks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsWebLinks.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsWebLinks.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, 1));
                _columnsWebLinks.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsWebLinks.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                _columnsWebLinks.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                _columnsWebLinks.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                _columnsWebLinks.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                _columnsWebLinks.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysWebLinks = new HashSet(0);
                HashSet _indicesWebLinks = new HashSet(0);
                TableInfo _infoWebLinks = new TableInfo("web_links", _columnsWebLinks, _foreignKeysWebLinks, _indicesWebLinks);
                TableInfo _existingWebLinks = TableInfo.read(supportSQLiteDatabase, "web_links");
                if (!_infoWebLinks.equals(_existingWebLinks)) {
                    return new RoomOpenHelper.ValidationResult(false, "web_links(uk.co.pelrevan.android.db.entities.WebLink).\n Expected:\n" + _infoWebLinks + "\n Found:\n" + _existingWebLinks);
                }
                // Reached only when all 43 tables matched. The success result carries a null
                // message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8d26abe6e2cbdafba5f7589c6e87633b", "fee7644aa2bbb0f5d795d0300c70a083");
        // Configuration for the underlying SQLite helper: the app context, the file name from the
        // Room configuration, and the RoomOpenHelper as callback. Under the SupportSQLite API a
        // null name gives an in-memory database.
        SupportSQLiteOpenHelper.Configuration configurationBuild = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The factory comes from the Room configuration, so the concrete SQLite helper is whatever
        // factory the builder was given. This class only supplies the callback.
        return configuration.sqliteOpenHelperFactory.create(configurationBuild);
    }

    /**
     * Returns the single AnnouncementDaoImpl for this database. The first null check skips the
     * lock once the volatile field is set. The second check, inside synchronized(this), stops two
     * threads that both saw null from each building an instance. The value is copied to a local
     * under the lock and returned from there. Every getter below follows this pattern and locks on
     * the same monitor, so first-time DAO creation is serialized across all of them.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public AnnouncementEventDao announcementEventDao() {
        AnnouncementEventDao announcementEventDao;
        if (this.announcementEventDao != null) {
            return this.announcementEventDao;
        }
        synchronized (this) {
            if (this.announcementEventDao == null) {
                this.announcementEventDao = new AnnouncementDaoImpl(this);
            }
            announcementEventDao = this.announcementEventDao;
        }
        return announcementEventDao;
    }

    /**
     * Returns the one AssignmentDaoImpl. The AssignmentDao.class entry in
     * getRequiredTypeConverters takes its value from the same class, so a change of implementation
     * must update both places.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public AssignmentDao assignmentDao() {
        AssignmentDao assignmentDao;
        if (this.assignmentDao != null) {
            return this.assignmentDao;
        }
        synchronized (this) {
            if (this.assignmentDao == null) {
                this.assignmentDao = new AssignmentDaoImpl(this);
            }
            assignmentDao = this.assignmentDao;
        }
        return assignmentDao;
    }

    /**
     * Serves attachments through AttachmentDaoImpl. The AttachmentDao.class converter entry reads
     * AttachmentDaoImpl.emptyList(), the same class built here.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public AttachmentDao attachmentDao() {
        AttachmentDao attachmentDao;
        if (this.attachmentDao != null) {
            return this.attachmentDao;
        }
        synchronized (this) {
            if (this.attachmentDao == null) {
                this.attachmentDao = new AttachmentDaoImpl(this);
            }
            attachmentDao = this.attachmentDao;
        }
        return attachmentDao;
    }

    /**
     * Builds AttendanceMarkDaoImpl on first use. Its converter entry is read from
     * AttendanceMarkDaoImpl.getRequiredConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public AttendanceMarkDao attendanceMarkDao() {
        AttendanceMarkDao attendanceMarkDao;
        if (this.attendanceMarkDao != null) {
            return this.attendanceMarkDao;
        }
        synchronized (this) {
            if (this.attendanceMarkDao == null) {
                this.attendanceMarkDao = new AttendanceMarkDaoImpl(this);
            }
            attendanceMarkDao = this.attendanceMarkDao;
        }
        return attendanceMarkDao;
    }

    /**
     * The AttendanceRegisterDao returned here is an AttendanceRegisterDao2. The same class
     * supplies the converter list for the AttendanceRegisterDao.class key.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public AttendanceRegisterDao attendanceRegisterDao() {
        AttendanceRegisterDao attendanceRegisterDao;
        if (this.attendanceRegisterDao != null) {
            return this.attendanceRegisterDao;
        }
        synchronized (this) {
            if (this.attendanceRegisterDao == null) {
                this.attendanceRegisterDao = new AttendanceRegisterDao2(this);
            }
            attendanceRegisterDao = this.attendanceRegisterDao;
        }
        return attendanceRegisterDao;
    }

    /**
     * Returns an AttendanceStudentMarkDao2 typed as AttendanceStudentMarkDao. Its converter entry
     * comes from AttendanceStudentMarkDao2.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public AttendanceStudentMarkDao attendanceStudentMarkDao() {
        AttendanceStudentMarkDao attendanceStudentMarkDao;
        if (this.attendanceStudentMarkDao != null) {
            return this.attendanceStudentMarkDao;
        }
        synchronized (this) {
            if (this.attendanceStudentMarkDao == null) {
                this.attendanceStudentMarkDao = new AttendanceStudentMarkDao2(this);
            }
            attendanceStudentMarkDao = this.attendanceStudentMarkDao;
        }
        return attendanceStudentMarkDao;
    }

    /**
     * Creates BadgeDaoImpl once and then keeps returning that instance. The BadgeDao.class
     * converter entry is read from BadgeDaoImpl.getConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public BadgeDao badgeDao() {
        BadgeDao badgeDao;
        if (this.badgeDao != null) {
            return this.badgeDao;
        }
        synchronized (this) {
            if (this.badgeDao == null) {
                this.badgeDao = new BadgeDaoImpl(this);
            }
            badgeDao = this.badgeDao;
        }
        return badgeDao;
    }

    /**
     * Returns the shared BookDaoImpl. Its converter entry calls BookDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public BookDao bookDao() {
        BookDao bookDao;
        if (this.bookDao != null) {
            return this.bookDao;
        }
        synchronized (this) {
            if (this.bookDao == null) {
                this.bookDao = new BookDaoImpl(this);
            }
            bookDao = this.bookDao;
        }
        return bookDao;
    }

    /**
     * Backed by BookstoreBookDao2. The converter map key is BookstoreBookDao.class, the declared
     * return type, not the implementation class.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public BookstoreBookDao bookstoreBookDao() {
        BookstoreBookDao bookstoreBookDao;
        if (this.bookstoreBookDao != null) {
            return this.bookstoreBookDao;
        }
        synchronized (this) {
            if (this.bookstoreBookDao == null) {
                this.bookstoreBookDao = new BookstoreBookDao2(this);
            }
            bookstoreBookDao = this.bookstoreBookDao;
        }
        return bookstoreBookDao;
    }

    /**
     * Backed by BookstoreContentDao2, whose getEmptyList() supplies the BookstoreContentDao.class
     * converter entry.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public BookstoreContentDao bookstoreContentDao() {
        BookstoreContentDao bookstoreContentDao;
        if (this.bookstoreContentDao != null) {
            return this.bookstoreContentDao;
        }
        synchronized (this) {
            if (this.bookstoreContentDao == null) {
                this.bookstoreContentDao = new BookstoreContentDao2(this);
            }
            bookstoreContentDao = this.bookstoreContentDao;
        }
        return bookstoreContentDao;
    }

    /**
     * Returns the single CallAlertDaoImpl. Its converter entry uses CallAlertDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public CallAlertDao callAlertDao() {
        CallAlertDao callAlertDao;
        if (this.callAlertDao != null) {
            return this.callAlertDao;
        }
        synchronized (this) {
            if (this.callAlertDao == null) {
                this.callAlertDao = new CallAlertDaoImpl(this);
            }
            callAlertDao = this.callAlertDao;
        }
        return callAlertDao;
    }

    /**
     * Lazily builds ClassGroupDaoImpl. Its converter entry comes from
     * ClassGroupDaoImpl.getRequiredConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public ClassGroupDao classGroupDao() {
        ClassGroupDao classGroupDao;
        if (this.classGroupDao != null) {
            return this.classGroupDao;
        }
        synchronized (this) {
            if (this.classGroupDao == null) {
                this.classGroupDao = new ClassGroupDaoImpl(this);
            }
            classGroupDao = this.classGroupDao;
        }
        return classGroupDao;
    }

    /**
     * Constructs ClassYearDao directly. The converter map uses the same class for both key and
     * value source, through ClassYearDao.empty().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public ClassYearDao classYearDao() {
        ClassYearDao classYearDao;
        if (this.classYearDao != null) {
            return this.classYearDao;
        }
        synchronized (this) {
            if (this.classYearDao == null) {
                this.classYearDao = new ClassYearDao(this);
            }
            classYearDao = this.classYearDao;
        }
        return classYearDao;
    }

    /**
     * Returns DetentionDaoImpl. Its converter entry comes from
     * DetentionDaoImpl.getRequiredConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public DetentionDao detentionDao() {
        DetentionDao detentionDao;
        if (this.detentionDao != null) {
            return this.detentionDao;
        }
        synchronized (this) {
            if (this.detentionDao == null) {
                this.detentionDao = new DetentionDaoImpl(this);
            }
            detentionDao = this.detentionDao;
        }
        return detentionDao;
    }

    /**
     * Returns DiscussionCommentDaoImpl, whose emptyList() supplies the DiscussionCommentDao.class
     * converter entry.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public DiscussionCommentDao discussionCommentDao() {
        DiscussionCommentDao discussionCommentDao;
        if (this.discussionCommentDao != null) {
            return this.discussionCommentDao;
        }
        synchronized (this) {
            if (this.discussionCommentDao == null) {
                this.discussionCommentDao = new DiscussionCommentDaoImpl(this);
            }
            discussionCommentDao = this.discussionCommentDao;
        }
        return discussionCommentDao;
    }

    /**
     * DocumentFileDao is served by DocumentFileDao2. This getter sits before documentDao() while
     * the fields and the DDL list documents first; getter order has no effect on behaviour.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public DocumentFileDao documentFileDao() {
        DocumentFileDao documentFileDao;
        if (this.documentFileDao != null) {
            return this.documentFileDao;
        }
        synchronized (this) {
            if (this.documentFileDao == null) {
                this.documentFileDao = new DocumentFileDao2(this);
            }
            documentFileDao = this.documentFileDao;
        }
        return documentFileDao;
    }

    /**
     * Returns DocumentDaoImpl, whose getConverters() supplies the DocumentDao.class converter
     * entry.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public DocumentDao documentDao() {
        DocumentDao documentDao;
        if (this.documentDao != null) {
            return this.documentDao;
        }
        synchronized (this) {
            if (this.documentDao == null) {
                this.documentDao = new DocumentDaoImpl(this);
            }
            documentDao = this.documentDao;
        }
        return documentDao;
    }

    /**
     * The return type is HomeworkTrayDao2 and the instance is a HomeworkTrayDaoImpl. The converter
     * map is keyed by HomeworkTrayDao2.class to match this return type.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public HomeworkTrayDao2 homeworkTrayDao() {
        HomeworkTrayDao2 homeworkTrayDao;
        if (this.homeworkTrayDao != null) {
            return this.homeworkTrayDao;
        }
        synchronized (this) {
            if (this.homeworkTrayDao == null) {
                this.homeworkTrayDao = new HomeworkTrayDaoImpl(this);
            }
            homeworkTrayDao = this.homeworkTrayDao;
        }
        return homeworkTrayDao;
    }

    /**
     * Constructs HomeworkTrayTaskDao directly, which also supplies its own converter list through
     * emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public HomeworkTrayTaskDao homeworkTrayTaskDao() {
        HomeworkTrayTaskDao homeworkTrayTaskDao;
        if (this.homeworkTrayTaskDao != null) {
            return this.homeworkTrayTaskDao;
        }
        synchronized (this) {
            if (this.homeworkTrayTaskDao == null) {
                this.homeworkTrayTaskDao = new HomeworkTrayTaskDao(this);
            }
            homeworkTrayTaskDao = this.homeworkTrayTaskDao;
        }
        return homeworkTrayTaskDao;
    }

    /**
     * Returns InsightDaoImpl. Its converter entry comes from InsightDaoImpl.getConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public InsightDao insightDao() {
        InsightDao insightDao;
        if (this.insightDao != null) {
            return this.insightDao;
        }
        synchronized (this) {
            if (this.insightDao == null) {
                this.insightDao = new InsightDaoImpl(this);
            }
            insightDao = this.insightDao;
        }
        return insightDao;
    }

    /**
     * The tracker watches the 43 tables named here, so observers of queries on them are notified
     * after writes. Both maps are empty: there are no shadow tables of the kind FTS tables create,
     * and no views. A table left out of this list never triggers invalidation, even though it is
     * created and validated.
     */
    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "announcement_messages", "assignments", "attachments", "badges", "books", "bookstore_books", "bookstore_contents", "call_alerts", "class_groups", "class_years", "dordenex", "discussion_comments", "documents", "document_files", "homework_trays", "homework_tray_tasks", "insights", "kudos_events", "kudos_lookups", "kudos_participants", "kudos_reasons", "lesson_occurrences", "marking_schemes", "notification_items", "planner_progresses", "premium_packages", "reminder_events", "reminder_instances", "student_badges", "student_praises", "student_praise_summaries", "subjects", "submissions", "submission_events", "submission_methods", "school_search_students", "attendance_student_marks", "attendance_registers", "attendance_marks", "register_options", "todo_items", "users", "web_links");
    }

    /**
     * Deletes every row from the 43 data tables in one transaction, then checkpoints the
     * write-ahead log and vacuums to shrink the file. The tables and room_master_table stay, so
     * the database still opens and passes its identity check afterwards.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room's check throws when this runs on the main thread; the deletes, checkpoint and
        // VACUUM below are all blocking work.
        super.assertNotMainThread();
        // DELETE and VACUUM need a writable handle. Getting it may open the database, and so run
        // the delegate's callbacks, if it is not open yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase instead of the raw handle. The 43 deletes
            // commit together, or, if any one throws, none of them do.
            super.beginTransaction();
            // DELETE FROM keeps each table's definition. For the AUTOINCREMENT tables SQLite keeps
            // the sequence counter, so new ids after clearing continue past the previous maximum
            // instead of restarting at 1.
            _db.execSQL("DELETE FROM `announcement_messages`");
            _db.execSQL("DELETE FROM `assignments`");
            _db.execSQL("DELETE FROM `attachments`");
            _db.execSQL("DELETE FROM `badges`");
            _db.execSQL("DELETE FROM `books`");
            _db.execSQL("DELETE FROM `bookstore_books`");
            _db.execSQL("DELETE FROM `bookstore_contents`");
            _db.execSQL("DELETE FROM `call_alerts`");
            _db.execSQL("DELETE FROM `class_groups`");
            _db.execSQL("DELETE FROM `class_years`");
            _db.execSQL("DELETE FROM `dordenex`");
            _db.execSQL("DELETE FROM `discussion_comments`");
            _db.execSQL("DELETE FROM `documents`");
            _db.execSQL("DELETE FROM `document_files`");
            _db.execSQL("DELETE FROM `homework_trays`");
            _db.execSQL("DELETE FROM `homework_tray_tasks`");
            _db.execSQL("DELETE FROM `insights`");
            _db.execSQL("DELETE FROM `kudos_events`");
            _db.execSQL("DELETE FROM `kudos_lookups`");
            _db.execSQL("DELETE FROM `kudos_participants`");
            _db.execSQL("DELETE FROM `kudos_reasons`");
            _db.execSQL("DELETE FROM `lesson_occurrences`");
            _db.execSQL("DELETE FROM `marking_schemes`");
            _db.execSQL("DELETE FROM `notification_items`");
            _db.execSQL("DELETE FROM `planner_progresses`");
            _db.execSQL("DELETE FROM `premium_packages`");
            _db.execSQL("DELETE FROM `reminder_events`");
            _db.execSQL("DELETE FROM `reminder_instances`");
            _db.execSQL("DELETE FROM `student_badges`");
            _db.execSQL("DELETE FROM `student_praises`");
            _db.execSQL("DELETE FROM `student_praise_summaries`");
            _db.execSQL("DELETE FROM `subjects`");
            _db.execSQL("DELETE FROM `submissions`");
            _db.execSQL("DELETE FROM `submission_events`");
            _db.execSQL("DELETE FROM `submission_methods`");
            _db.execSQL("DELETE FROM `school_search_students`");
            _db.execSQL("DELETE FROM `attendance_student_marks`");
            _db.execSQL("DELETE FROM `attendance_registers`");
            _db.execSQL("DELETE FROM `attendance_marks`");
            _db.execSQL("DELETE FROM `register_options`");
            _db.execSQL("DELETE FROM `todo_items`");
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `web_links`");
            // Marks the transaction for commit. If any delete threw, this line is skipped and
            // endTransaction rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even after an exception, so the connection is never left inside an open
            // transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller already had
            // a transaction open around clearAllTables. Otherwise it rebuilds the file and
            // releases the pages the deletes freed.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No auto migrations are declared, so version changes rely on migrations supplied to the
     * builder or on the destructive path. The map of specs passed in is ignored.
     */
    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    /**
     * Empty because there are no auto migrations that would need spec classes.
     */
    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps each DAO type to the converter classes that its implementation needs, as reported by a
     * static method on that implementation. Room checks this map against the converters added to
     * the builder when the database is set up. Each value comes from the same class the matching
     * getter instantiates, so changing a DAO's implementation class means changing both places.
     */
    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap();
        // Keys are the getters' return types, such as AnnouncementEventDao, even when the value
        // comes from a class with a different name, here AnnouncementDaoImpl.
        _typeConvertersMap.put(AnnouncementEventDao.class, AnnouncementDaoImpl.getEmptyList());
        _typeConvertersMap.put(AssignmentDao.class, AssignmentDaoImpl.getEmptyList());
        _typeConvertersMap.put(AttachmentDao.class, AttachmentDaoImpl.emptyList());
        _typeConvertersMap.put(BadgeDao.class, BadgeDaoImpl.getConverters());
        _typeConvertersMap.put(BookDao.class, BookDaoImpl.emptyList());
        _typeConvertersMap.put(BookstoreBookDao.class, BookstoreBookDao2.getRequiredConverters());
        _typeConvertersMap.put(BookstoreContentDao.class, BookstoreContentDao2.getEmptyList());
        _typeConvertersMap.put(CallAlertDao.class, CallAlertDaoImpl.emptyList());
        _typeConvertersMap.put(ClassGroupDao.class, ClassGroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ClassYearDao.class, ClassYearDao.empty());
        _typeConvertersMap.put(DetentionDao.class, DetentionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DiscussionCommentDao.class, DiscussionCommentDaoImpl.emptyList());
        _typeConvertersMap.put(DocumentDao.class, DocumentDaoImpl.getConverters());
        _typeConvertersMap.put(DocumentFileDao.class, DocumentFileDao2.emptyList());
        // Keyed by HomeworkTrayDao2.class because that is the declared return type of
        // homeworkTrayDao(). Its value comes from HomeworkTrayDaoImpl.
        _typeConvertersMap.put(HomeworkTrayDao2.class, HomeworkTrayDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(HomeworkTrayTaskDao.class, HomeworkTrayTaskDao.emptyList());
        _typeConvertersMap.put(InsightDao.class, InsightDaoImpl.getConverters());
        _typeConvertersMap.put(KudosEventDao.class, KudosEventDaoImpl.getEmptyList());
        _typeConvertersMap.put(KudosLookupDao.class, KudosLookupDaoImpl.emptyList());
        _typeConvertersMap.put(KudosParticipantDao.class, KudosParticipantDao2.getEmptyList());
        _typeConvertersMap.put(KudosReasonDao.class, KudosReasonDaoImpl.emptyList());
        _typeConvertersMap.put(LessonOccurrenceDao.class, LessonOccurrenceDaoImpl.emptyList());
        _typeConvertersMap.put(MarkingSchemeDao.class, MarkingSchemeDao2.empty());
        // NotificationDao is paired with NotificationItemDaoImpl, the class that
        // notificationItemDao() builds.
        _typeConvertersMap.put(NotificationDao.class, NotificationItemDaoImpl.emptyItems());
        _typeConvertersMap.put(PlannerProgressDao.class, PlannerProgressDaoImpl.emptyList());
        _typeConvertersMap.put(PremiumPackageDao.class, PremiumPackageDao2.emptyList());
        _typeConvertersMap.put(ReminderEventDao.class, ReminderEventDao2.getEmptyList());
        _typeConvertersMap.put(ReminderInstanceDao.class, ReminderInstanceDao2.emptyList());
        _typeConvertersMap.put(StudentBadgeDao.class, StudentBadgeDaoImpl.emptyList());
        _typeConvertersMap.put(StudentPraiseDao.class, StudentPraiseDaoImpl.getEmptyList());
        _typeConvertersMap.put(StudentPraiseSummaryDao.class, StudentPraiseSummaryDaoImpl.emptyList());
        _typeConvertersMap.put(SubjectDao.class, SubjectDaoImpl.emptyList());
        _typeConvertersMap.put(SubmissionDao.class, SubmissionDao2.emptyList());
        _typeConvertersMap.put(SubmissionEventDao.class, SubmissionEventDaoImpl.emptyList());
        _typeConvertersMap.put(SubmissionMethodDao.class, SubmissionMethodDao.getRequiredConverters());
        _typeConvertersMap.put(SchoolSearchStudentDao.class, SchoolSearchStudentDaoImpl.getConverters());
        _typeConvertersMap.put(AttendanceStudentMarkDao.class, AttendanceStudentMarkDao2.emptyList());
        _typeConvertersMap.put(AttendanceRegisterDao.class, AttendanceRegisterDao2.getEmptyList());
        _typeConvertersMap.put(AttendanceMarkDao.class, AttendanceMarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RegisterOptionDao.class, RegisterOptionDaoImpl.getConverters());
        _typeConvertersMap.put(ToDoItemDao.class, ToDoItemDaoImpl.emptyList());
        _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(WebLinkDao.class, WebLinkDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns the single KudosEventDaoImpl. Its converter entry comes from
     * KudosEventDaoImpl.getEmptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public KudosEventDao kudosEventDao() {
        KudosEventDao kudosEventDao;
        if (this.kudosEventDao != null) {
            return this.kudosEventDao;
        }
        synchronized (this) {
            if (this.kudosEventDao == null) {
                this.kudosEventDao = new KudosEventDaoImpl(this);
            }
            kudosEventDao = this.kudosEventDao;
        }
        return kudosEventDao;
    }

    /**
     * Builds KudosLookupDaoImpl on first call. Its emptyList() supplies the KudosLookupDao.class
     * converter entry.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public KudosLookupDao kudosLookupDao() {
        KudosLookupDao kudosLookupDao;
        if (this.kudosLookupDao != null) {
            return this.kudosLookupDao;
        }
        synchronized (this) {
            if (this.kudosLookupDao == null) {
                this.kudosLookupDao = new KudosLookupDaoImpl(this);
            }
            kudosLookupDao = this.kudosLookupDao;
        }
        return kudosLookupDao;
    }

    /**
     * KudosParticipantDao is backed by KudosParticipantDao2, which also provides its converter
     * list.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public KudosParticipantDao kudosParticipantDao() {
        KudosParticipantDao kudosParticipantDao;
        if (this.kudosParticipantDao != null) {
            return this.kudosParticipantDao;
        }
        synchronized (this) {
            if (this.kudosParticipantDao == null) {
                this.kudosParticipantDao = new KudosParticipantDao2(this);
            }
            kudosParticipantDao = this.kudosParticipantDao;
        }
        return kudosParticipantDao;
    }

    /**
     * Returns KudosReasonDaoImpl. Its converter entry comes from KudosReasonDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public KudosReasonDao kudosReasonDao() {
        KudosReasonDao kudosReasonDao;
        if (this.kudosReasonDao != null) {
            return this.kudosReasonDao;
        }
        synchronized (this) {
            if (this.kudosReasonDao == null) {
                this.kudosReasonDao = new KudosReasonDaoImpl(this);
            }
            kudosReasonDao = this.kudosReasonDao;
        }
        return kudosReasonDao;
    }

    /**
     * Returns LessonOccurrenceDaoImpl, whose emptyList() feeds the converter map.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public LessonOccurrenceDao lessonOccurrenceDao() {
        LessonOccurrenceDao lessonOccurrenceDao;
        if (this.lessonOccurrenceDao != null) {
            return this.lessonOccurrenceDao;
        }
        synchronized (this) {
            if (this.lessonOccurrenceDao == null) {
                this.lessonOccurrenceDao = new LessonOccurrenceDaoImpl(this);
            }
            lessonOccurrenceDao = this.lessonOccurrenceDao;
        }
        return lessonOccurrenceDao;
    }

    /**
     * MarkingSchemeDao is backed by MarkingSchemeDao2. Its converter entry comes from
     * MarkingSchemeDao2.empty().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public MarkingSchemeDao markingSchemeDao() {
        MarkingSchemeDao markingSchemeDao;
        if (this.markingSchemeDao != null) {
            return this.markingSchemeDao;
        }
        synchronized (this) {
            if (this.markingSchemeDao == null) {
                this.markingSchemeDao = new MarkingSchemeDao2(this);
            }
            markingSchemeDao = this.markingSchemeDao;
        }
        return markingSchemeDao;
    }

    /**
     * The getter name is notificationItemDao although the field and the return type use
     * NotificationDao. The instance is a NotificationItemDaoImpl.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public NotificationDao notificationItemDao() {
        NotificationDao notificationDao;
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationItemDaoImpl(this);
            }
            notificationDao = this.notificationDao;
        }
        return notificationDao;
    }

    /**
     * Returns PlannerProgressDaoImpl. Its converter entry comes from
     * PlannerProgressDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public PlannerProgressDao plannerProgressDao() {
        PlannerProgressDao plannerProgressDao;
        if (this.plannerProgressDao != null) {
            return this.plannerProgressDao;
        }
        synchronized (this) {
            if (this.plannerProgressDao == null) {
                this.plannerProgressDao = new PlannerProgressDaoImpl(this);
            }
            plannerProgressDao = this.plannerProgressDao;
        }
        return plannerProgressDao;
    }

    /**
     * PremiumPackageDao is backed by PremiumPackageDao2, which supplies its converter list through
     * emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public PremiumPackageDao premiumPackageDao() {
        PremiumPackageDao premiumPackageDao;
        if (this.premiumPackageDao != null) {
            return this.premiumPackageDao;
        }
        synchronized (this) {
            if (this.premiumPackageDao == null) {
                this.premiumPackageDao = new PremiumPackageDao2(this);
            }
            premiumPackageDao = this.premiumPackageDao;
        }
        return premiumPackageDao;
    }

    /**
     * Returns RegisterOptionDaoImpl. Its converter entry comes from
     * RegisterOptionDaoImpl.getConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public RegisterOptionDao registerOptionDao() {
        RegisterOptionDao registerOptionDao;
        if (this.registerOptionDao != null) {
            return this.registerOptionDao;
        }
        synchronized (this) {
            if (this.registerOptionDao == null) {
                this.registerOptionDao = new RegisterOptionDaoImpl(this);
            }
            registerOptionDao = this.registerOptionDao;
        }
        return registerOptionDao;
    }

    /**
     * ReminderEventDao is backed by ReminderEventDao2. Its converter entry comes from
     * ReminderEventDao2.getEmptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public ReminderEventDao reminderEventDao() {
        ReminderEventDao reminderEventDao;
        if (this.reminderEventDao != null) {
            return this.reminderEventDao;
        }
        synchronized (this) {
            if (this.reminderEventDao == null) {
                this.reminderEventDao = new ReminderEventDao2(this);
            }
            reminderEventDao = this.reminderEventDao;
        }
        return reminderEventDao;
    }

    /**
     * ReminderInstanceDao is backed by ReminderInstanceDao2, which also supplies emptyList() for
     * the converter map.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public ReminderInstanceDao reminderInstanceDao() {
        ReminderInstanceDao reminderInstanceDao;
        if (this.reminderInstanceDao != null) {
            return this.reminderInstanceDao;
        }
        synchronized (this) {
            if (this.reminderInstanceDao == null) {
                this.reminderInstanceDao = new ReminderInstanceDao2(this);
            }
            reminderInstanceDao = this.reminderInstanceDao;
        }
        return reminderInstanceDao;
    }

    /**
     * Returns the SchoolSearchStudentDaoImpl kept in schoolSearchStudentDao. The getter is named
     * studentSearchDao, so searching for the field name will not find its callers.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public SchoolSearchStudentDao studentSearchDao() {
        SchoolSearchStudentDao schoolSearchStudentDao;
        if (this.schoolSearchStudentDao != null) {
            return this.schoolSearchStudentDao;
        }
        synchronized (this) {
            if (this.schoolSearchStudentDao == null) {
                this.schoolSearchStudentDao = new SchoolSearchStudentDaoImpl(this);
            }
            schoolSearchStudentDao = this.schoolSearchStudentDao;
        }
        return schoolSearchStudentDao;
    }

    /**
     * Returns StudentBadgeDaoImpl. Its converter entry comes from StudentBadgeDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public StudentBadgeDao studentBadgeDao() {
        StudentBadgeDao studentBadgeDao;
        if (this.studentBadgeDao != null) {
            return this.studentBadgeDao;
        }
        synchronized (this) {
            if (this.studentBadgeDao == null) {
                this.studentBadgeDao = new StudentBadgeDaoImpl(this);
            }
            studentBadgeDao = this.studentBadgeDao;
        }
        return studentBadgeDao;
    }

    /**
     * Returns StudentPraiseDaoImpl. Its converter entry comes from
     * StudentPraiseDaoImpl.getEmptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public StudentPraiseDao studentPraiseDao() {
        StudentPraiseDao studentPraiseDao;
        if (this.studentPraiseDao != null) {
            return this.studentPraiseDao;
        }
        synchronized (this) {
            if (this.studentPraiseDao == null) {
                this.studentPraiseDao = new StudentPraiseDaoImpl(this);
            }
            studentPraiseDao = this.studentPraiseDao;
        }
        return studentPraiseDao;
    }

    /**
     * Returns StudentPraiseSummaryDaoImpl, whose emptyList() fills the
     * StudentPraiseSummaryDao.class converter entry.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public StudentPraiseSummaryDao studentPraiseSummaryDao() {
        StudentPraiseSummaryDao studentPraiseSummaryDao;
        if (this.studentPraiseSummaryDao != null) {
            return this.studentPraiseSummaryDao;
        }
        synchronized (this) {
            if (this.studentPraiseSummaryDao == null) {
                this.studentPraiseSummaryDao = new StudentPraiseSummaryDaoImpl(this);
            }
            studentPraiseSummaryDao = this.studentPraiseSummaryDao;
        }
        return studentPraiseSummaryDao;
    }

    /**
     * Returns SubjectDaoImpl. Its converter entry comes from SubjectDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public SubjectDao subjectDao() {
        SubjectDao subjectDao;
        if (this.subjectDao != null) {
            return this.subjectDao;
        }
        synchronized (this) {
            if (this.subjectDao == null) {
                this.subjectDao = new SubjectDaoImpl(this);
            }
            subjectDao = this.subjectDao;
        }
        return subjectDao;
    }

    /**
     * Returns SubmissionEventDaoImpl. Its converter entry comes from
     * SubmissionEventDaoImpl.emptyList().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public SubmissionEventDao submissionEventDao() {
        SubmissionEventDao submissionEventDao;
        if (this.submissionEventDao != null) {
            return this.submissionEventDao;
        }
        synchronized (this) {
            if (this.submissionEventDao == null) {
                this.submissionEventDao = new SubmissionEventDaoImpl(this);
            }
            submissionEventDao = this.submissionEventDao;
        }
        return submissionEventDao;
    }

    /**
     * Constructs SubmissionMethodDao directly. The same class provides getRequiredConverters() for
     * its converter entry.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public SubmissionMethodDao submissionMethodDao() {
        SubmissionMethodDao submissionMethodDao;
        if (this.submissionMethodDao != null) {
            return this.submissionMethodDao;
        }
        synchronized (this) {
            if (this.submissionMethodDao == null) {
                this.submissionMethodDao = new SubmissionMethodDao(this);
            }
            submissionMethodDao = this.submissionMethodDao;
        }
        return submissionMethodDao;
    }

    /**
     * SubmissionDao is backed by SubmissionDao2, which supplies emptyList() for the converter map.
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public SubmissionDao submissionDao() {
        SubmissionDao submissionDao;
        if (this.submissionDao != null) {
            return this.submissionDao;
        }
        synchronized (this) {
            if (this.submissionDao == null) {
                this.submissionDao = new SubmissionDao2(this);
            }
            submissionDao = this.submissionDao;
        }
        return submissionDao;
    }

    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public ToDoItemDao toDoItemDao() {
        ToDoItemDao toDoItemDao;
        if (this.toDoItemDao != null) {
            return this.toDoItemDao;
        }
        synchronized (this) {
            if (this.toDoItemDao == null) {
                this.toDoItemDao = new ToDoItemDaoImpl(this);
            }
            toDoItemDao = this.toDoItemDao;
        }
        return toDoItemDao;
    }

    /**
     * Returns UserDaoImpl. Its converter entry comes from UserDaoImpl.getRequiredConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public UserDao userDao() {
        UserDao userDao;
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
            userDao = this.userDao;
        }
        return userDao;
    }

    /**
     * Returns WebLinkDaoImpl, the last of the 43 lazily built DAOs. Its converter entry comes from
     * WebLinkDaoImpl.getRequiredConverters().
     */
    @Override // uk.co.pelrevan.android.db.AppRoomDatabase
    public WebLinkDao webLinkDao() {
        WebLinkDao webLinkDao;
        if (this.webLinkDao != null) {
            return this.webLinkDao;
        }
        synchronized (this) {
            if (this.webLinkDao == null) {
                this.webLinkDao = new WebLinkDaoImpl(this);
            }
            webLinkDao = this.webLinkDao;
        }
        return webLinkDao;
    }
}
