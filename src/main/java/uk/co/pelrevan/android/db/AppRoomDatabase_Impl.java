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

public final class AppRoomDatabase_Impl extends AppRoomDatabase {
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
    private volatile ClassYearDao classYearDao;
    private volatile DetentionDao detentionDao;
    private volatile DiscussionCommentDao discussionCommentDao;
    private volatile DocumentDao documentDao;
    private volatile DocumentFileDao documentFileDao;
    private volatile HomeworkTrayDao2 homeworkTrayDao;
    private volatile HomeworkTrayTaskDao homeworkTrayTaskDao;
    private volatile InsightDao insightDao;
    private volatile KudosEventDao kudosEventDao;
    private volatile KudosLookupDao kudosLookupDao;
    private volatile KudosParticipantDao kudosParticipantDao;
    private volatile KudosReasonDao kudosReasonDao;
    private volatile LessonOccurrenceDao lessonOccurrenceDao;
    private volatile MarkingSchemeDao markingSchemeDao;
    private volatile NotificationDao notificationDao;
    private volatile PlannerProgressDao plannerProgressDao;
    private volatile PremiumPackageDao premiumPackageDao;
    private volatile RegisterOptionDao registerOptionDao;
    private volatile ReminderEventDao reminderEventDao;
    private volatile ReminderInstanceDao reminderInstanceDao;
    private volatile SchoolSearchStudentDao schoolSearchStudentDao;
    private volatile StudentBadgeDao studentBadgeDao;
    private volatile StudentPraiseDao studentPraiseDao;
    private volatile StudentPraiseSummaryDao studentPraiseSummaryDao;
    private volatile SubjectDao subjectDao;
    private volatile SubmissionDao submissionDao;
    private volatile SubmissionEventDao submissionEventDao;
    private volatile SubmissionMethodDao submissionMethodDao;
    private volatile ToDoItemDao toDoItemDao;
    private volatile UserDao userDao;
    private volatile WebLinkDao webLinkDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 132. RoomOpenHelper compares that number with
        // the version stored in the database file to choose between createAllTables, a migration
        // path and a destructive rebuild, so it must change whenever the table definitions below
        // change.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(132) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each CREATE uses IF NOT EXISTS so that rerunning createAllTables after
                // dropAllTables, or on a partly built file, does not fail on tables that are
                // already there. Column order, types, NOT NULL flags and key declarations must
                // match the TableInfo built for the same table in onValidateSchema, or validation
                // rejects the database on the next open.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `announcement_messages` (`_id` INTEGER NOT NULL, `event_on` INTEGER NOT NULL, `send_to_type` TEXT, `send_to_id` TEXT, `type_raw_data` TEXT, `category_id` INTEGER NOT NULL, `category` TEXT, `category_color` TEXT, `message` TEXT, `title` TEXT, `is_public` INTEGER NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `current_user_read` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, `frequency_raw_data` TEXT, `attachment_ids` TEXT, `occurrences` TEXT, `notifiables` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Tables declared with INTEGER PRIMARY KEY AUTOINCREMENT get their _id from SQLite
                // when a row is inserted without one. Tables declared with PRIMARY KEY(`_id`)
                // instead expect the id to be supplied, so an insert with a repeated id collides
                // with the existing row.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `assignments` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT NOT NULL, `school_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `subject` TEXT, `due_on` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `class_group_name` TEXT, `issued_at` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `published_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `class_year` TEXT, `marking_scheme_id` INTEGER NOT NULL, `marking_scheme_name` TEXT, `duration` REAL NOT NULL, `duration_units` TEXT NOT NULL, `submission_type` TEXT, `submission_method_id` INTEGER, `random_order` INTEGER NOT NULL, `purpose` TEXT, `questions_time_limit` INTEGER NOT NULL, `max_attempts` INTEGER NOT NULL, `language` TEXT, `issued_on_lesson_occurrence_id` INTEGER, `due_on_lesson_occurrence_id` INTEGER, `submission_ids` TEXT, `web_link_ids` TEXT, `attachment_ids` TEXT, `bookstore_content_ids` TEXT, `question_ids` TEXT, `tray_ids` TEXT, `spelling_test_tray_tasks` TEXT, `additional_class_group_ids` TEXT, `partial_group_of_student_ids` TEXT, `available` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `sync_content` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `is_draft` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_type` TEXT, `crocodoc_uuid` TEXT, `filename` TEXT, `file_size` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `file_url` TEXT NOT NULL, `preview_url` TEXT NOT NULL, `for_logged_in_only` INTEGER NOT NULL, `previewable` INTEGER NOT NULL, `attachment_type` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `third_party_url` TEXT, `third_party_provider` TEXT, `third_party_shared_link` TEXT, `local_uri` TEXT, `cached_at` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `badges` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` TEXT NOT NULL, `icon` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `is_global` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `books` (`_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `long_description` TEXT NOT NULL, `book_url` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `first_exam_on` INTEGER NOT NULL, `first_teaching_on` INTEGER NOT NULL, `product_key` TEXT NOT NULL, `is_purchased` INTEGER NOT NULL, `local_uri` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookstore_books` (`_id` INTEGER NOT NULL, `title` TEXT, `subject` TEXT, `description` TEXT, `date` TEXT, `publisher` TEXT, `thumbnail` TEXT, `color` TEXT, `cached_at` INTEGER NOT NULL, `bookstore_keyword_ids` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookstore_contents` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `identifier` TEXT, `href` TEXT, `bookstore_book_id` INTEGER NOT NULL, `bookstore_book_title` TEXT, `bookstore_book_thumbnail` TEXT, `links_children` TEXT, `cached_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `call_alerts` (`_id` INTEGER NOT NULL, `assignee_id` INTEGER NOT NULL, `assignee_name` TEXT NOT NULL, `submitter_id` INTEGER NOT NULL, `submitter_name` TEXT NOT NULL, `student_id` INTEGER NOT NULL, `student_name` TEXT NOT NULL, `location` TEXT NOT NULL, `additional_info` TEXT NOT NULL, `status` TEXT NOT NULL, `date` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `class_groups` (`_id` INTEGER NOT NULL, `name` TEXT, `class_year` TEXT, `academic_year_id` INTEGER NOT NULL, `imported_via_sims` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `left_at` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `student_ids` TEXT, `teacher_ids` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `class_years` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `dordenex` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `template_name` TEXT NOT NULL, `starts_at` INTEGER NOT NULL, `ends_at` INTEGER NOT NULL, `attendance_status` TEXT NOT NULL, `teacher_title` TEXT NOT NULL, `teacher_surname` TEXT NOT NULL, `location_name` TEXT NOT NULL, `comments` TEXT NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `recorded_by_employee_id` INTEGER NOT NULL, `detention_template_id` INTEGER NOT NULL, `detention_student_ids` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `discussion_comments` (`_id` INTEGER NOT NULL, `message` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_type` TEXT NOT NULL, `user_title` TEXT NOT NULL, `user_forename` TEXT NOT NULL, `user_surname` TEXT NOT NULL, `user_avatar` TEXT NOT NULL, `attachment_ids` TEXT, `commentable_id` INTEGER NOT NULL, `commentable_type` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`_id` INTEGER NOT NULL, `summary` TEXT NOT NULL, `document_type_id` INTEGER NOT NULL, `document_type_name` TEXT NOT NULL, `emails_sent_at` INTEGER NOT NULL, `seen_by_parents` INTEGER NOT NULL, `attachment_id` INTEGER NOT NULL, `filename` TEXT NOT NULL, `file_type` TEXT NOT NULL, `file_url` TEXT NOT NULL, `preview_url` TEXT NOT NULL, `index_in_response` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `document_files` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_url` TEXT, `preview_url` TEXT, `parent_id` INTEGER NOT NULL, `is_directory` INTEGER NOT NULL, `deleted_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `content_type` TEXT, `file_size` REAL NOT NULL, `for_logged_in_only` INTEGER NOT NULL, `filename` TEXT, `cached_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `is_link` INTEGER NOT NULL, `child_ids` TEXT, `local_uri` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `homework_trays` (`_id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `cached_at` INTEGER NOT NULL, `task_ids` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `homework_tray_tasks` (`_id` INTEGER NOT NULL, `description` TEXT, `cached_at` INTEGER NOT NULL, `attachment_ids` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `insights` (`_id` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `not_viewed_parent_ids` TEXT, `viewed_parent_ids` TEXT, `not_viewed_student_ids` TEXT, `viewed_student_ids` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_events` (`_id` INTEGER NOT NULL, `happened_on` INTEGER NOT NULL, `recorded_on` INTEGER NOT NULL, `description` TEXT, `is_description_shared` INTEGER NOT NULL, `is_positive` INTEGER NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `kudos_reason_description` TEXT NOT NULL, `kudos_lookups_status_id` INTEGER NOT NULL, `kudos_lookups_status_description` TEXT NOT NULL, `kudos_lookups_time_id` INTEGER NOT NULL, `kudos_lookups_time_description` TEXT NOT NULL, `kudos_lookups_activity_id` INTEGER NOT NULL, `kudos_lookups_activity_description` TEXT NOT NULL, `assignment_id` INTEGER NOT NULL, `points` INTEGER NOT NULL, `is_points_available` INTEGER NOT NULL, `employee_id` INTEGER NOT NULL, `employee_title` TEXT NOT NULL, `employee_surname` TEXT NOT NULL, `employee_avatar` TEXT NOT NULL, `kudos_participant_ids` TEXT, `student_ids` TEXT, `student_praise_ids` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_lookups` (`_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `lookup_type` TEXT NOT NULL, `description` TEXT NOT NULL, `is_positive` INTEGER NOT NULL, `code` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_participants` (`_id` INTEGER NOT NULL, `participant_role` TEXT NOT NULL, `kudos_lookups_role_id` INTEGER NOT NULL, `kudos_lookups_role_description` TEXT NOT NULL, `kudos_lookups_outcome_id` INTEGER NOT NULL, `kudos_lookups_outcome_description` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `user_type` TEXT NOT NULL, `user_title` TEXT NOT NULL, `user_forename` TEXT NOT NULL, `user_surname` TEXT NOT NULL, `user_avatar` TEXT NOT NULL, `kudos_event_id` INTEGER NOT NULL, `points` INTEGER NOT NULL, `is_points_available` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `kudos_reasons` (`_id` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_positive` INTEGER NOT NULL, `default_points` INTEGER, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `lesson_occurrences` (`_id` INTEGER NOT NULL, `starts_at` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `marking_schemes` (`_id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `is_global` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `values` TEXT, PRIMARY KEY(`_id`))");
                // This table is keyed by a TEXT _id next to a separate integer entity_id, so two
                // rows may share an entity_id as long as their text keys differ.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `notification_items` (`_id` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `notification_item_type` TEXT, `notification_at` INTEGER NOT NULL, `eventable_id` TEXT, `eventable_type` TEXT, `event_type` TEXT, `event_id` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_title` TEXT, `assignment_type` TEXT NOT NULL, `submission_id` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT, `parent_forename` TEXT, `parent_surname` TEXT, `student_forename` TEXT, `student_name` TEXT, `recipient_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `event_on` INTEGER NOT NULL, `send_to_type` TEXT, `send_to_id` TEXT, `type` TEXT, `category_id` INTEGER NOT NULL, `category` TEXT, `category_color` TEXT, `message` TEXT, `title` TEXT, `is_public` INTEGER NOT NULL, `current_user_read` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, `count` INTEGER NOT NULL, `is_new_event` INTEGER NOT NULL, `is_event_hidden` INTEGER NOT NULL, `index_in_response` INTEGER NOT NULL, `has_stable_index_in_response` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `attachment_ids` TEXT, `notifiables` TEXT, `related_items` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `planner_progresses` (`_id` INTEGER NOT NULL, `subject` TEXT NOT NULL, `title` TEXT NOT NULL, `total_duration_minutes` INTEGER NOT NULL, `progress` REAL NOT NULL, `expected_progress` REAL NOT NULL, `student_id` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `premium_packages` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `package_type` TEXT NOT NULL, `product_key` TEXT NOT NULL, `is_deprecated` INTEGER NOT NULL, `is_subscribed` INTEGER NOT NULL, `position` INTEGER NOT NULL, `premium_feature_ids` TEXT, `premium_feature_objects` TEXT, `sales_points` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `reminder_events` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `completed` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `repeat_type` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `message` TEXT NOT NULL, `reminder_origin_date_millis` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `reminder_instances` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `completed` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_type` TEXT NOT NULL, `reminder_id` INTEGER NOT NULL, `is_shown` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `message` TEXT NOT NULL, `reminder_instance_date_millis` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `student_badges` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staff_member_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `description` TEXT NOT NULL, `badge_id` INTEGER NOT NULL, `staff_member_title` TEXT NOT NULL, `staff_member_surname` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `originalId` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `student_praises` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `happened_on` INTEGER NOT NULL, `staff_member_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `kudos_reason_id` INTEGER NOT NULL, `serious_incident` INTEGER NOT NULL, `description` TEXT NOT NULL, `positive` INTEGER NOT NULL, `points` INTEGER NOT NULL, `staff_member_title` TEXT NOT NULL, `staff_member_surname` TEXT NOT NULL, `location` TEXT NOT NULL, `comments` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `index_in_all_response` INTEGER NOT NULL, `index_in_positive_response` INTEGER NOT NULL, `index_in_negative_response` INTEGER NOT NULL, `originalId` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `student_praise_summaries` (`_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `detention_count` INTEGER NOT NULL, `total_positive_count` INTEGER NOT NULL, `total_negative_count` INTEGER NOT NULL, `total_count` INTEGER NOT NULL, `month_positive_count` INTEGER NOT NULL, `month_negative_count` INTEGER NOT NULL, `month_count` INTEGER NOT NULL, `week_positive_count` INTEGER NOT NULL, `week_negative_count` INTEGER NOT NULL, `week_count` INTEGER NOT NULL, `day_positive_count` INTEGER NOT NULL, `day_negative_count` INTEGER NOT NULL, `day_count` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `subjects` (`_id` INTEGER NOT NULL, `name` TEXT, `school_private_info_id` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `submissions` (`_id` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `assignment_type` TEXT, `student_id` INTEGER NOT NULL, `student_name` TEXT, `student_avatar` TEXT, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `grading_comment` TEXT, `grade` TEXT, `completed` INTEGER NOT NULL, `overdue` INTEGER NOT NULL, `marked` INTEGER NOT NULL, `handed_in_on` INTEGER NOT NULL, `grade_sent` INTEGER NOT NULL, `completion_state` TEXT, `status` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `events_flow_present` INTEGER NOT NULL, `offline_flags` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `assignment_class_group_name` TEXT, `assignment_due_on` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `event_ids` TEXT, `comment_ids` TEXT, `version_ids` TEXT, `question_ids` TEXT, `task_ids` TEXT, PRIMARY KEY(`_id`))");
                // Like notification_items, submission events use a TEXT primary key beside the
                // numeric entity_id, so the text key alone decides whether two rows are the same.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `submission_events` (`_id` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `assignment_id` INTEGER NOT NULL, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT, `submission_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT, `content` TEXT, `event_type` TEXT, `origin_id` INTEGER, `origin_badge_id` INTEGER, `origin_points` INTEGER, `kudos_type` TEXT, `shared_submission_comment_id` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `file_type` TEXT, `file_size_kb` INTEGER NOT NULL, `assignment_class_group_name` TEXT, `assignment_due_on` INTEGER NOT NULL, `submission_status` TEXT, `cached_at` INTEGER NOT NULL, `attachment_ids` TEXT, `user_attachment_ids` TEXT, `upload_uri` TEXT, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `submission_methods` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `is_third_party_submission` INTEGER NOT NULL, `is_global` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `school_search_students` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `forename` TEXT NOT NULL, `surname` TEXT NOT NULL, `avatar_url` TEXT NOT NULL, `reg_group_id` INTEGER NOT NULL, `reg_group_name` TEXT NOT NULL, `year` TEXT NOT NULL, `cached_at` INTEGER NOT NULL)");
                // This table has both an autoincrement _id key and a separate NOT NULL `id`
                // column. Only _id is the key, so two rows may hold the same `id` value.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attendance_student_marks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `name` TEXT, `description` TEXT, `mark` TEXT, `key` TEXT, `session_key` TEXT, `period_time` TEXT, `day` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `id` INTEGER NOT NULL)");
                // Attendance register rows are also keyed by TEXT. The numeric
                // attendance_register_id and student_id columns are ordinary columns, not part of
                // the key.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attendance_registers` (`_id` TEXT NOT NULL, `attendance_register_id` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `student_forename` TEXT NOT NULL, `student_surname` TEXT NOT NULL, `student_gender` TEXT NOT NULL, `student_avatar` TEXT NOT NULL, `mark` TEXT, `previous_marks_raw_data` TEXT, `notes` TEXT, `date` INTEGER NOT NULL, `class_group_id` INTEGER NOT NULL, `register_type` TEXT NOT NULL, `notes_author_id` INTEGER NOT NULL, `late_minutes` INTEGER, `request_hash` TEXT NOT NULL, `offline` TEXT, `is_guest` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attendance_marks` (`_id` INTEGER NOT NULL, `mark` TEXT NOT NULL, `desc` TEXT NOT NULL, `meaning_type` TEXT NOT NULL, `physical_type` TEXT NOT NULL, `custom` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `register_options` (`_id` TEXT NOT NULL, `name` TEXT NOT NULL, `class_group_id` INTEGER NOT NULL, `session_key` TEXT, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `todo_items` (`_id` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `class_task_id` INTEGER, `class_task_title` TEXT NOT NULL, `title` TEXT NOT NULL, `desc` TEXT, `teacher_id` INTEGER NOT NULL, `teacher_name` TEXT NOT NULL, `class_group_name` TEXT, `type` TEXT NOT NULL, `subject` TEXT, `due_on` INTEGER NOT NULL, `due_hour` INTEGER, `due_minute` INTEGER, `custom` INTEGER NOT NULL, `recurring` INTEGER NOT NULL, `recurring_interval_type` TEXT, `recurring_stop_on` INTEGER NOT NULL, `recurring_parent_id` INTEGER NOT NULL, `created_by_parent_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `submission_status` TEXT, `submission_type` TEXT, `is_with_attachments` INTEGER NOT NULL, `student_id` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_all_data_loaded` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` INTEGER NOT NULL, `type` TEXT, `title` TEXT, `forename` TEXT, `surname` TEXT, `name` TEXT, `is_mobile_beta_user` INTEGER NOT NULL, `school_id` INTEGER NOT NULL, `user_private_info_id` INTEGER NOT NULL, `user_identity_id` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `last_activity_at` INTEGER NOT NULL, `is_school_admin` INTEGER NOT NULL, `employee_type` TEXT, `year` TEXT, `reg_group` TEXT, `has_student_friday_summary` INTEGER NOT NULL, `has_student_overdue_summary` INTEGER NOT NULL, `has_student_marked_homework` INTEGER NOT NULL, `has_teacher_summary` INTEGER NOT NULL, `student_praise_summary_id` INTEGER, `standard_class_year_id` INTEGER, `attendance_rate` REAL, `punctuality_rate` REAL, `unauthorized_absences_count` INTEGER, `late_before_registration_count` INTEGER, `has_teacher_stats` INTEGER NOT NULL, `is_push_notification_enabled` INTEGER NOT NULL, `is_offline_favourite_class_groups_update` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `avatar` TEXT, `class_group_ids` TEXT, `favourite_class_group_ids` TEXT, `student_ids` TEXT, `student_names` TEXT, `parent_ids` TEXT, `student_badge_ids` TEXT, `is_parent_consent` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `web_links` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `preview` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_offline` INTEGER NOT NULL, `is_failed_upload` INTEGER NOT NULL, `cached_at` INTEGER NOT NULL, `originalId` INTEGER NOT NULL)");
                // This bookkeeping table is created last, after every entity table, so a file only
                // carries an identity hash once the whole schema exists.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table holds the identity hash of this schema. It must
                // equal the first hash passed after the delegate, or RoomOpenHelper will treat a
                // file with a correct version number as coming from a different schema.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d26abe6e2cbdafba5f7589c6e87633b')");
            }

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
                // Callbacks run only after every drop, so a listener's onDestructiveMigration sees
                // the emptied schema. The null check covers the case where no callbacks were
                // registered.
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppRoomDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppRoomDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database is stored and the invalidation tracker is initialised before user
                // callbacks run, so a callback that queries or observes tables in onOpen finds the
                // tracker ready.
                AppRoomDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppRoomDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    Iterator it = AppRoomDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each map is presized to that table's column count, which here is 20.
                HashMap hashMap = new HashMap(20);
                // The Column arguments are name, declared type, not-null flag, position in the
                // primary key (1 for the single key column, 0 for the others), default value (none
                // here) and created-from flag. A change in any of these must be matched by the
                // same change in the CREATE statement.
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("event_on", new TableInfo.Column("event_on", "INTEGER", true, 0, null, 1));
                hashMap.put("send_to_type", new TableInfo.Column("send_to_type", "TEXT", false, 0, null, 1));
                hashMap.put("send_to_id", new TableInfo.Column("send_to_id", "TEXT", false, 0, null, 1));
                hashMap.put("type_raw_data", new TableInfo.Column("type_raw_data", "TEXT", false, 0, null, 1));
                hashMap.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap.put("category_color", new TableInfo.Column("category_color", "TEXT", false, 0, null, 1));
                hashMap.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap.put("is_public", new TableInfo.Column("is_public", "INTEGER", true, 0, null, 1));
                hashMap.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                hashMap.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                hashMap.put("current_user_read", new TableInfo.Column("current_user_read", "INTEGER", true, 0, null, 1));
                hashMap.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
                hashMap.put("frequency_raw_data", new TableInfo.Column("frequency_raw_data", "TEXT", false, 0, null, 1));
                hashMap.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                hashMap.put("occurrences", new TableInfo.Column("occurrences", "TEXT", false, 0, null, 1));
                hashMap.put("notifiables", new TableInfo.Column("notifiables", "TEXT", false, 0, null, 1));
                hashMap.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                // The two empty sets stand for foreign keys and indices. None are declared, so the
                // table read from the file must have none either, or equals fails.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("announcement_messages", hashMap, hashSet, hashSet2);
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "announcement_messages");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "announcement_messages(uk.co.pelrevan.android.db.entities.AnnouncementEvent).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                HashMap hashMap2 = new HashMap(44);
                hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap2.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", true, 0, null, 1));
                hashMap2.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap2.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap2.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                hashMap2.put("due_on", new TableInfo.Column("due_on", "INTEGER", true, 0, null, 1));
                hashMap2.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("class_group_name", new TableInfo.Column("class_group_name", "TEXT", false, 0, null, 1));
                hashMap2.put("issued_at", new TableInfo.Column("issued_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                hashMap2.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("class_year", new TableInfo.Column("class_year", "TEXT", false, 0, null, 1));
                hashMap2.put("marking_scheme_id", new TableInfo.Column("marking_scheme_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("marking_scheme_name", new TableInfo.Column("marking_scheme_name", "TEXT", false, 0, null, 1));
                hashMap2.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, 1));
                hashMap2.put("duration_units", new TableInfo.Column("duration_units", "TEXT", true, 0, null, 1));
                hashMap2.put("submission_type", new TableInfo.Column("submission_type", "TEXT", false, 0, null, 1));
                hashMap2.put("submission_method_id", new TableInfo.Column("submission_method_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("random_order", new TableInfo.Column("random_order", "INTEGER", true, 0, null, 1));
                hashMap2.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0, null, 1));
                hashMap2.put("questions_time_limit", new TableInfo.Column("questions_time_limit", "INTEGER", true, 0, null, 1));
                hashMap2.put("max_attempts", new TableInfo.Column("max_attempts", "INTEGER", true, 0, null, 1));
                hashMap2.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                hashMap2.put("issued_on_lesson_occurrence_id", new TableInfo.Column("issued_on_lesson_occurrence_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("due_on_lesson_occurrence_id", new TableInfo.Column("due_on_lesson_occurrence_id", "INTEGER", false, 0, null, 1));
                hashMap2.put("submission_ids", new TableInfo.Column("submission_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("web_link_ids", new TableInfo.Column("web_link_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("bookstore_content_ids", new TableInfo.Column("bookstore_content_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("question_ids", new TableInfo.Column("question_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("tray_ids", new TableInfo.Column("tray_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("spelling_test_tray_tasks", new TableInfo.Column("spelling_test_tray_tasks", "TEXT", false, 0, null, 1));
                hashMap2.put("additional_class_group_ids", new TableInfo.Column("additional_class_group_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("partial_group_of_student_ids", new TableInfo.Column("partial_group_of_student_ids", "TEXT", false, 0, null, 1));
                hashMap2.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap2.put("sync_content", new TableInfo.Column("sync_content", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                hashMap2.put("is_draft", new TableInfo.Column("is_draft", "INTEGER", true, 0, null, 1));
                hashMap2.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("assignments", hashMap2, hashSet3, hashSet4);
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "assignments");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "assignments(uk.co.pelrevan.android.db.entities.Assignment).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap hashMap3 = new HashMap(20);
                hashMap3.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap3.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
                hashMap3.put("crocodoc_uuid", new TableInfo.Column("crocodoc_uuid", "TEXT", false, 0, null, 1));
                hashMap3.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
                hashMap3.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                hashMap3.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                hashMap3.put("file_url", new TableInfo.Column("file_url", "TEXT", true, 0, null, 1));
                hashMap3.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
                hashMap3.put("for_logged_in_only", new TableInfo.Column("for_logged_in_only", "INTEGER", true, 0, null, 1));
                hashMap3.put("previewable", new TableInfo.Column("previewable", "INTEGER", true, 0, null, 1));
                hashMap3.put("attachment_type", new TableInfo.Column("attachment_type", "TEXT", false, 0, null, 1));
                hashMap3.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap3.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap3.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap3.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                hashMap3.put("third_party_url", new TableInfo.Column("third_party_url", "TEXT", false, 0, null, 1));
                hashMap3.put("third_party_provider", new TableInfo.Column("third_party_provider", "TEXT", false, 0, null, 1));
                hashMap3.put("third_party_shared_link", new TableInfo.Column("third_party_shared_link", "TEXT", false, 0, null, 1));
                hashMap3.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
                hashMap3.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo tableInfo3 = new TableInfo("attachments", hashMap3, hashSet5, hashSet6);
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "attachments");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "attachments(uk.co.pelrevan.android.db.entities.Attachment).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap hashMap4 = new HashMap(8);
                hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap4.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap4.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
                hashMap4.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                hashMap4.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
                hashMap4.put("is_global", new TableInfo.Column("is_global", "INTEGER", true, 0, null, 1));
                hashMap4.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("badges", hashMap4, hashSet7, hashSet8);
                TableInfo tableInfoRead4 = TableInfo.read(supportSQLiteDatabase, "badges");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "badges(uk.co.pelrevan.android.db.entities.Badge).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                HashMap hashMap5 = new HashMap(12);
                hashMap5.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap5.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap5.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap5.put("long_description", new TableInfo.Column("long_description", "TEXT", true, 0, null, 1));
                hashMap5.put("book_url", new TableInfo.Column("book_url", "TEXT", true, 0, null, 1));
                hashMap5.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, 1));
                hashMap5.put("first_exam_on", new TableInfo.Column("first_exam_on", "INTEGER", true, 0, null, 1));
                hashMap5.put("first_teaching_on", new TableInfo.Column("first_teaching_on", "INTEGER", true, 0, null, 1));
                hashMap5.put("product_key", new TableInfo.Column("product_key", "TEXT", true, 0, null, 1));
                hashMap5.put("is_purchased", new TableInfo.Column("is_purchased", "INTEGER", true, 0, null, 1));
                hashMap5.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
                hashMap5.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo tableInfo5 = new TableInfo("books", hashMap5, hashSet9, hashSet10);
                TableInfo tableInfoRead5 = TableInfo.read(supportSQLiteDatabase, "books");
                if (!tableInfo5.equals(tableInfoRead5)) {
                    return new RoomOpenHelper.ValidationResult(false, "books(uk.co.pelrevan.android.db.entities.Book).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
                }
                HashMap hashMap6 = new HashMap(10);
                hashMap6.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap6.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap6.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                hashMap6.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap6.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                hashMap6.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
                hashMap6.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                hashMap6.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
                hashMap6.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap6.put("bookstore_keyword_ids", new TableInfo.Column("bookstore_keyword_ids", "TEXT", false, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                TableInfo tableInfo6 = new TableInfo("bookstore_books", hashMap6, hashSet11, hashSet12);
                TableInfo tableInfoRead6 = TableInfo.read(supportSQLiteDatabase, "bookstore_books");
                if (!tableInfo6.equals(tableInfoRead6)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookstore_books(uk.co.pelrevan.android.db.entities.BookstoreBook).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoRead6);
                }
                HashMap hashMap7 = new HashMap(11);
                hashMap7.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap7.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap7.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, 1));
                hashMap7.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, 1));
                hashMap7.put("bookstore_book_id", new TableInfo.Column("bookstore_book_id", "INTEGER", true, 0, null, 1));
                hashMap7.put("bookstore_book_title", new TableInfo.Column("bookstore_book_title", "TEXT", false, 0, null, 1));
                hashMap7.put("bookstore_book_thumbnail", new TableInfo.Column("bookstore_book_thumbnail", "TEXT", false, 0, null, 1));
                hashMap7.put("links_children", new TableInfo.Column("links_children", "TEXT", false, 0, null, 1));
                hashMap7.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap7.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap7.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                HashSet hashSet13 = new HashSet(0);
                HashSet hashSet14 = new HashSet(0);
                TableInfo tableInfo7 = new TableInfo("bookstore_contents", hashMap7, hashSet13, hashSet14);
                TableInfo tableInfoRead7 = TableInfo.read(supportSQLiteDatabase, "bookstore_contents");
                if (!tableInfo7.equals(tableInfoRead7)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookstore_contents(uk.co.pelrevan.android.db.entities.BookstoreContent).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoRead7);
                }
                HashMap hashMap8 = new HashMap(12);
                hashMap8.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap8.put("assignee_id", new TableInfo.Column("assignee_id", "INTEGER", true, 0, null, 1));
                hashMap8.put("assignee_name", new TableInfo.Column("assignee_name", "TEXT", true, 0, null, 1));
                hashMap8.put("submitter_id", new TableInfo.Column("submitter_id", "INTEGER", true, 0, null, 1));
                hashMap8.put("submitter_name", new TableInfo.Column("submitter_name", "TEXT", true, 0, null, 1));
                hashMap8.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap8.put("student_name", new TableInfo.Column("student_name", "TEXT", true, 0, null, 1));
                hashMap8.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                hashMap8.put("additional_info", new TableInfo.Column("additional_info", "TEXT", true, 0, null, 1));
                hashMap8.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap8.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                hashMap8.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet15 = new HashSet(0);
                HashSet hashSet16 = new HashSet(0);
                TableInfo tableInfo8 = new TableInfo("call_alerts", hashMap8, hashSet15, hashSet16);
                TableInfo tableInfoRead8 = TableInfo.read(supportSQLiteDatabase, "call_alerts");
                if (!tableInfo8.equals(tableInfoRead8)) {
                    return new RoomOpenHelper.ValidationResult(false, "call_alerts(uk.co.pelrevan.android.db.entities.CallAlert).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfoRead8);
                }
                HashMap hashMap9 = new HashMap(10);
                hashMap9.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap9.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap9.put("class_year", new TableInfo.Column("class_year", "TEXT", false, 0, null, 1));
                hashMap9.put("academic_year_id", new TableInfo.Column("academic_year_id", "INTEGER", true, 0, null, 1));
                hashMap9.put("imported_via_sims", new TableInfo.Column("imported_via_sims", "INTEGER", true, 0, null, 1));
                hashMap9.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                hashMap9.put("left_at", new TableInfo.Column("left_at", "INTEGER", true, 0, null, 1));
                hashMap9.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap9.put("student_ids", new TableInfo.Column("student_ids", "TEXT", false, 0, null, 1));
                hashMap9.put("teacher_ids", new TableInfo.Column("teacher_ids", "TEXT", false, 0, null, 1));
                HashSet hashSet17 = new HashSet(0);
                HashSet hashSet18 = new HashSet(0);
                TableInfo tableInfo9 = new TableInfo("class_groups", hashMap9, hashSet17, hashSet18);
                TableInfo tableInfoRead9 = TableInfo.read(supportSQLiteDatabase, "class_groups");
                if (!tableInfo9.equals(tableInfoRead9)) {
                    return new RoomOpenHelper.ValidationResult(false, "class_groups(uk.co.pelrevan.android.db.entities.ClassGroup).\n Expected:\n" + tableInfo9 + "\n Found:\n" + tableInfoRead9);
                }
                HashMap hashMap10 = new HashMap(3);
                hashMap10.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap10.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap10.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet19 = new HashSet(0);
                HashSet hashSet20 = new HashSet(0);
                TableInfo tableInfo10 = new TableInfo("class_years", hashMap10, hashSet19, hashSet20);
                TableInfo tableInfoRead10 = TableInfo.read(supportSQLiteDatabase, "class_years");
                if (!tableInfo10.equals(tableInfoRead10)) {
                    return new RoomOpenHelper.ValidationResult(false, "class_years(uk.co.pelrevan.android.db.entities.ClassYear).\n Expected:\n" + tableInfo10 + "\n Found:\n" + tableInfoRead10);
                }
                HashMap hashMap11 = new HashMap(15);
                hashMap11.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap11.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap11.put("template_name", new TableInfo.Column("template_name", "TEXT", true, 0, null, 1));
                hashMap11.put("starts_at", new TableInfo.Column("starts_at", "INTEGER", true, 0, null, 1));
                hashMap11.put("ends_at", new TableInfo.Column("ends_at", "INTEGER", true, 0, null, 1));
                hashMap11.put("attendance_status", new TableInfo.Column("attendance_status", "TEXT", true, 0, null, 1));
                hashMap11.put("teacher_title", new TableInfo.Column("teacher_title", "TEXT", true, 0, null, 1));
                hashMap11.put("teacher_surname", new TableInfo.Column("teacher_surname", "TEXT", true, 0, null, 1));
                hashMap11.put("location_name", new TableInfo.Column("location_name", "TEXT", true, 0, null, 1));
                hashMap11.put("comments", new TableInfo.Column("comments", "TEXT", true, 0, null, 1));
                hashMap11.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                hashMap11.put("recorded_by_employee_id", new TableInfo.Column("recorded_by_employee_id", "INTEGER", true, 0, null, 1));
                hashMap11.put("detention_template_id", new TableInfo.Column("detention_template_id", "INTEGER", true, 0, null, 1));
                hashMap11.put("detention_student_ids", new TableInfo.Column("detention_student_ids", "TEXT", false, 0, null, 1));
                hashMap11.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet21 = new HashSet(0);
                HashSet hashSet22 = new HashSet(0);
                TableInfo tableInfo11 = new TableInfo("dordenex", hashMap11, hashSet21, hashSet22);
                TableInfo tableInfoRead11 = TableInfo.read(supportSQLiteDatabase, "dordenex");
                if (!tableInfo11.equals(tableInfoRead11)) {
                    return new RoomOpenHelper.ValidationResult(false, "dordenex(uk.co.pelrevan.android.db.entities.Detention).\n Expected:\n" + tableInfo11 + "\n Found:\n" + tableInfoRead11);
                }
                HashMap hashMap12 = new HashMap(15);
                hashMap12.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap12.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                hashMap12.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap12.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                hashMap12.put("user_type", new TableInfo.Column("user_type", "TEXT", true, 0, null, 1));
                hashMap12.put("user_title", new TableInfo.Column("user_title", "TEXT", true, 0, null, 1));
                hashMap12.put("user_forename", new TableInfo.Column("user_forename", "TEXT", true, 0, null, 1));
                hashMap12.put("user_surname", new TableInfo.Column("user_surname", "TEXT", true, 0, null, 1));
                hashMap12.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", true, 0, null, 1));
                hashMap12.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                hashMap12.put("commentable_id", new TableInfo.Column("commentable_id", "INTEGER", true, 0, null, 1));
                hashMap12.put("commentable_type", new TableInfo.Column("commentable_type", "TEXT", true, 0, null, 1));
                hashMap12.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                hashMap12.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap12.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet23 = new HashSet(0);
                HashSet hashSet24 = new HashSet(0);
                TableInfo tableInfo12 = new TableInfo("discussion_comments", hashMap12, hashSet23, hashSet24);
                TableInfo tableInfoRead12 = TableInfo.read(supportSQLiteDatabase, "discussion_comments");
                if (!tableInfo12.equals(tableInfoRead12)) {
                    return new RoomOpenHelper.ValidationResult(false, "discussion_comments(uk.co.pelrevan.android.db.entities.DiscussionComment).\n Expected:\n" + tableInfo12 + "\n Found:\n" + tableInfoRead12);
                }
                HashMap hashMap13 = new HashMap(13);
                hashMap13.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap13.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
                hashMap13.put("document_type_id", new TableInfo.Column("document_type_id", "INTEGER", true, 0, null, 1));
                hashMap13.put("document_type_name", new TableInfo.Column("document_type_name", "TEXT", true, 0, null, 1));
                hashMap13.put("emails_sent_at", new TableInfo.Column("emails_sent_at", "INTEGER", true, 0, null, 1));
                hashMap13.put("seen_by_parents", new TableInfo.Column("seen_by_parents", "INTEGER", true, 0, null, 1));
                hashMap13.put("attachment_id", new TableInfo.Column("attachment_id", "INTEGER", true, 0, null, 1));
                hashMap13.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                hashMap13.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, 1));
                hashMap13.put("file_url", new TableInfo.Column("file_url", "TEXT", true, 0, null, 1));
                hashMap13.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
                hashMap13.put("index_in_response", new TableInfo.Column("index_in_response", "INTEGER", true, 0, null, 1));
                hashMap13.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet25 = new HashSet(0);
                HashSet hashSet26 = new HashSet(0);
                TableInfo tableInfo13 = new TableInfo("documents", hashMap13, hashSet25, hashSet26);
                TableInfo tableInfoRead13 = TableInfo.read(supportSQLiteDatabase, "documents");
                if (!tableInfo13.equals(tableInfoRead13)) {
                    return new RoomOpenHelper.ValidationResult(false, "documents(uk.co.pelrevan.android.db.entities.Document).\n Expected:\n" + tableInfo13 + "\n Found:\n" + tableInfoRead13);
                }
                HashMap hashMap14 = new HashMap(17);
                hashMap14.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap14.put("file_url", new TableInfo.Column("file_url", "TEXT", false, 0, null, 1));
                hashMap14.put("preview_url", new TableInfo.Column("preview_url", "TEXT", false, 0, null, 1));
                hashMap14.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
                hashMap14.put("is_directory", new TableInfo.Column("is_directory", "INTEGER", true, 0, null, 1));
                hashMap14.put("deleted_at", new TableInfo.Column("deleted_at", "INTEGER", true, 0, null, 1));
                hashMap14.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap14.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
                hashMap14.put("file_size", new TableInfo.Column("file_size", "REAL", true, 0, null, 1));
                hashMap14.put("for_logged_in_only", new TableInfo.Column("for_logged_in_only", "INTEGER", true, 0, null, 1));
                hashMap14.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
                hashMap14.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap14.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap14.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                hashMap14.put("is_link", new TableInfo.Column("is_link", "INTEGER", true, 0, null, 1));
                hashMap14.put("child_ids", new TableInfo.Column("child_ids", "TEXT", false, 0, null, 1));
                hashMap14.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
                HashSet hashSet27 = new HashSet(0);
                HashSet hashSet28 = new HashSet(0);
                TableInfo tableInfo14 = new TableInfo("document_files", hashMap14, hashSet27, hashSet28);
                TableInfo tableInfoRead14 = TableInfo.read(supportSQLiteDatabase, "document_files");
                if (!tableInfo14.equals(tableInfoRead14)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_files(uk.co.pelrevan.android.db.entities.DocumentFile).\n Expected:\n" + tableInfo14 + "\n Found:\n" + tableInfoRead14);
                }
                HashMap hashMap15 = new HashMap(5);
                hashMap15.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap15.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap15.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap15.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap15.put("task_ids", new TableInfo.Column("task_ids", "TEXT", false, 0, null, 1));
                HashSet hashSet29 = new HashSet(0);
                HashSet hashSet30 = new HashSet(0);
                TableInfo tableInfo15 = new TableInfo("homework_trays", hashMap15, hashSet29, hashSet30);
                TableInfo tableInfoRead15 = TableInfo.read(supportSQLiteDatabase, "homework_trays");
                if (!tableInfo15.equals(tableInfoRead15)) {
                    return new RoomOpenHelper.ValidationResult(false, "homework_trays(uk.co.pelrevan.android.db.entities.HomeworkTray).\n Expected:\n" + tableInfo15 + "\n Found:\n" + tableInfoRead15);
                }
                HashMap hashMap16 = new HashMap(4);
                hashMap16.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap16.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap16.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap16.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                HashSet hashSet31 = new HashSet(0);
                HashSet hashSet32 = new HashSet(0);
                TableInfo tableInfo16 = new TableInfo("homework_tray_tasks", hashMap16, hashSet31, hashSet32);
                TableInfo tableInfoRead16 = TableInfo.read(supportSQLiteDatabase, "homework_tray_tasks");
                if (!tableInfo16.equals(tableInfoRead16)) {
                    return new RoomOpenHelper.ValidationResult(false, "homework_tray_tasks(uk.co.pelrevan.android.db.entities.HomeworkTrayTask).\n Expected:\n" + tableInfo16 + "\n Found:\n" + tableInfoRead16);
                }
                HashMap hashMap17 = new HashMap(6);
                hashMap17.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap17.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap17.put("not_viewed_parent_ids", new TableInfo.Column("not_viewed_parent_ids", "TEXT", false, 0, null, 1));
                hashMap17.put("viewed_parent_ids", new TableInfo.Column("viewed_parent_ids", "TEXT", false, 0, null, 1));
                hashMap17.put("not_viewed_student_ids", new TableInfo.Column("not_viewed_student_ids", "TEXT", false, 0, null, 1));
                hashMap17.put("viewed_student_ids", new TableInfo.Column("viewed_student_ids", "TEXT", false, 0, null, 1));
                HashSet hashSet33 = new HashSet(0);
                HashSet hashSet34 = new HashSet(0);
                TableInfo tableInfo17 = new TableInfo("insights", hashMap17, hashSet33, hashSet34);
                TableInfo tableInfoRead17 = TableInfo.read(supportSQLiteDatabase, "insights");
                if (!tableInfo17.equals(tableInfoRead17)) {
                    return new RoomOpenHelper.ValidationResult(false, "insights(uk.co.pelrevan.android.db.entities.Insight).\n Expected:\n" + tableInfo17 + "\n Found:\n" + tableInfoRead17);
                }
                HashMap hashMap18 = new HashMap(25);
                hashMap18.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap18.put("happened_on", new TableInfo.Column("happened_on", "INTEGER", true, 0, null, 1));
                hashMap18.put("recorded_on", new TableInfo.Column("recorded_on", "INTEGER", true, 0, null, 1));
                hashMap18.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap18.put("is_description_shared", new TableInfo.Column("is_description_shared", "INTEGER", true, 0, null, 1));
                hashMap18.put("is_positive", new TableInfo.Column("is_positive", "INTEGER", true, 0, null, 1));
                hashMap18.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                hashMap18.put("kudos_reason_description", new TableInfo.Column("kudos_reason_description", "TEXT", true, 0, null, 1));
                hashMap18.put("kudos_lookups_status_id", new TableInfo.Column("kudos_lookups_status_id", "INTEGER", true, 0, null, 1));
                hashMap18.put("kudos_lookups_status_description", new TableInfo.Column("kudos_lookups_status_description", "TEXT", true, 0, null, 1));
                hashMap18.put("kudos_lookups_time_id", new TableInfo.Column("kudos_lookups_time_id", "INTEGER", true, 0, null, 1));
                hashMap18.put("kudos_lookups_time_description", new TableInfo.Column("kudos_lookups_time_description", "TEXT", true, 0, null, 1));
                hashMap18.put("kudos_lookups_activity_id", new TableInfo.Column("kudos_lookups_activity_id", "INTEGER", true, 0, null, 1));
                hashMap18.put("kudos_lookups_activity_description", new TableInfo.Column("kudos_lookups_activity_description", "TEXT", true, 0, null, 1));
                hashMap18.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                hashMap18.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
                hashMap18.put("is_points_available", new TableInfo.Column("is_points_available", "INTEGER", true, 0, null, 1));
                hashMap18.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, 1));
                hashMap18.put("employee_title", new TableInfo.Column("employee_title", "TEXT", true, 0, null, 1));
                hashMap18.put("employee_surname", new TableInfo.Column("employee_surname", "TEXT", true, 0, null, 1));
                hashMap18.put("employee_avatar", new TableInfo.Column("employee_avatar", "TEXT", true, 0, null, 1));
                hashMap18.put("kudos_participant_ids", new TableInfo.Column("kudos_participant_ids", "TEXT", false, 0, null, 1));
                hashMap18.put("student_ids", new TableInfo.Column("student_ids", "TEXT", false, 0, null, 1));
                hashMap18.put("student_praise_ids", new TableInfo.Column("student_praise_ids", "TEXT", false, 0, null, 1));
                hashMap18.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet35 = new HashSet(0);
                HashSet hashSet36 = new HashSet(0);
                TableInfo tableInfo18 = new TableInfo("kudos_events", hashMap18, hashSet35, hashSet36);
                TableInfo tableInfoRead18 = TableInfo.read(supportSQLiteDatabase, "kudos_events");
                if (!tableInfo18.equals(tableInfoRead18)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_events(uk.co.pelrevan.android.db.entities.KudosEvent).\n Expected:\n" + tableInfo18 + "\n Found:\n" + tableInfoRead18);
                }
                HashMap hashMap19 = new HashMap(7);
                hashMap19.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap19.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                hashMap19.put("lookup_type", new TableInfo.Column("lookup_type", "TEXT", true, 0, null, 1));
                hashMap19.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap19.put("is_positive", new TableInfo.Column("is_positive", "INTEGER", true, 0, null, 1));
                hashMap19.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                hashMap19.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet37 = new HashSet(0);
                HashSet hashSet38 = new HashSet(0);
                TableInfo tableInfo19 = new TableInfo("kudos_lookups", hashMap19, hashSet37, hashSet38);
                TableInfo tableInfoRead19 = TableInfo.read(supportSQLiteDatabase, "kudos_lookups");
                if (!tableInfo19.equals(tableInfoRead19)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_lookups(uk.co.pelrevan.android.db.entities.KudosLookup).\n Expected:\n" + tableInfo19 + "\n Found:\n" + tableInfoRead19);
                }
                HashMap hashMap20 = new HashMap(16);
                hashMap20.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap20.put("participant_role", new TableInfo.Column("participant_role", "TEXT", true, 0, null, 1));
                hashMap20.put("kudos_lookups_role_id", new TableInfo.Column("kudos_lookups_role_id", "INTEGER", true, 0, null, 1));
                hashMap20.put("kudos_lookups_role_description", new TableInfo.Column("kudos_lookups_role_description", "TEXT", true, 0, null, 1));
                hashMap20.put("kudos_lookups_outcome_id", new TableInfo.Column("kudos_lookups_outcome_id", "INTEGER", true, 0, null, 1));
                hashMap20.put("kudos_lookups_outcome_description", new TableInfo.Column("kudos_lookups_outcome_description", "TEXT", true, 0, null, 1));
                hashMap20.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                hashMap20.put("user_type", new TableInfo.Column("user_type", "TEXT", true, 0, null, 1));
                hashMap20.put("user_title", new TableInfo.Column("user_title", "TEXT", true, 0, null, 1));
                hashMap20.put("user_forename", new TableInfo.Column("user_forename", "TEXT", true, 0, null, 1));
                hashMap20.put("user_surname", new TableInfo.Column("user_surname", "TEXT", true, 0, null, 1));
                hashMap20.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", true, 0, null, 1));
                hashMap20.put("kudos_event_id", new TableInfo.Column("kudos_event_id", "INTEGER", true, 0, null, 1));
                hashMap20.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
                hashMap20.put("is_points_available", new TableInfo.Column("is_points_available", "INTEGER", true, 0, null, 1));
                hashMap20.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet39 = new HashSet(0);
                HashSet hashSet40 = new HashSet(0);
                TableInfo tableInfo20 = new TableInfo("kudos_participants", hashMap20, hashSet39, hashSet40);
                TableInfo tableInfoRead20 = TableInfo.read(supportSQLiteDatabase, "kudos_participants");
                if (!tableInfo20.equals(tableInfoRead20)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_participants(uk.co.pelrevan.android.db.entities.KudosParticipant).\n Expected:\n" + tableInfo20 + "\n Found:\n" + tableInfoRead20);
                }
                HashMap hashMap21 = new HashMap(6);
                hashMap21.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap21.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                hashMap21.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap21.put("is_positive", new TableInfo.Column("is_positive", "INTEGER", true, 0, null, 1));
                hashMap21.put("default_points", new TableInfo.Column("default_points", "INTEGER", false, 0, null, 1));
                hashMap21.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet41 = new HashSet(0);
                HashSet hashSet42 = new HashSet(0);
                TableInfo tableInfo21 = new TableInfo("kudos_reasons", hashMap21, hashSet41, hashSet42);
                TableInfo tableInfoRead21 = TableInfo.read(supportSQLiteDatabase, "kudos_reasons");
                if (!tableInfo21.equals(tableInfoRead21)) {
                    return new RoomOpenHelper.ValidationResult(false, "kudos_reasons(uk.co.pelrevan.android.db.entities.KudosReason).\n Expected:\n" + tableInfo21 + "\n Found:\n" + tableInfoRead21);
                }
                HashMap hashMap22 = new HashMap(4);
                hashMap22.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap22.put("starts_at", new TableInfo.Column("starts_at", "INTEGER", true, 0, null, 1));
                hashMap22.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                hashMap22.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet43 = new HashSet(0);
                HashSet hashSet44 = new HashSet(0);
                TableInfo tableInfo22 = new TableInfo("lesson_occurrences", hashMap22, hashSet43, hashSet44);
                TableInfo tableInfoRead22 = TableInfo.read(supportSQLiteDatabase, "lesson_occurrences");
                if (!tableInfo22.equals(tableInfoRead22)) {
                    return new RoomOpenHelper.ValidationResult(false, "lesson_occurrences(uk.co.pelrevan.android.db.entities.LessonOccurrence).\n Expected:\n" + tableInfo22 + "\n Found:\n" + tableInfoRead22);
                }
                HashMap hashMap23 = new HashMap(8);
                hashMap23.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap23.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap23.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap23.put("is_global", new TableInfo.Column("is_global", "INTEGER", true, 0, null, 1));
                hashMap23.put("created_on", new TableInfo.Column("created_on", "INTEGER", true, 0, null, 1));
                hashMap23.put("updated_on", new TableInfo.Column("updated_on", "INTEGER", true, 0, null, 1));
                hashMap23.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap23.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, 1));
                HashSet hashSet45 = new HashSet(0);
                HashSet hashSet46 = new HashSet(0);
                TableInfo tableInfo23 = new TableInfo("marking_schemes", hashMap23, hashSet45, hashSet46);
                TableInfo tableInfoRead23 = TableInfo.read(supportSQLiteDatabase, "marking_schemes");
                if (!tableInfo23.equals(tableInfoRead23)) {
                    return new RoomOpenHelper.ValidationResult(false, "marking_schemes(uk.co.pelrevan.android.db.entities.MarkingScheme).\n Expected:\n" + tableInfo23 + "\n Found:\n" + tableInfoRead23);
                }
                HashMap hashMap24 = new HashMap(44);
                // The key is TEXT here, and TableInfo compares declared types, so a file where
                // this table was created with an INTEGER key fails validation.
                hashMap24.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                hashMap24.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("notification_item_type", new TableInfo.Column("notification_item_type", "TEXT", false, 0, null, 1));
                hashMap24.put("notification_at", new TableInfo.Column("notification_at", "INTEGER", true, 0, null, 1));
                hashMap24.put("eventable_id", new TableInfo.Column("eventable_id", "TEXT", false, 0, null, 1));
                hashMap24.put("eventable_type", new TableInfo.Column("eventable_type", "TEXT", false, 0, null, 1));
                hashMap24.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, 1));
                hashMap24.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("assignment_title", new TableInfo.Column("assignment_title", "TEXT", false, 0, null, 1));
                hashMap24.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                hashMap24.put("submission_id", new TableInfo.Column("submission_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
                hashMap24.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                hashMap24.put("parent_forename", new TableInfo.Column("parent_forename", "TEXT", false, 0, null, 1));
                hashMap24.put("parent_surname", new TableInfo.Column("parent_surname", "TEXT", false, 0, null, 1));
                hashMap24.put("student_forename", new TableInfo.Column("student_forename", "TEXT", false, 0, null, 1));
                hashMap24.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, 1));
                hashMap24.put("recipient_id", new TableInfo.Column("recipient_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap24.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                hashMap24.put("event_on", new TableInfo.Column("event_on", "INTEGER", true, 0, null, 1));
                hashMap24.put("send_to_type", new TableInfo.Column("send_to_type", "TEXT", false, 0, null, 1));
                hashMap24.put("send_to_id", new TableInfo.Column("send_to_id", "TEXT", false, 0, null, 1));
                hashMap24.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap24.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                hashMap24.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap24.put("category_color", new TableInfo.Column("category_color", "TEXT", false, 0, null, 1));
                hashMap24.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                hashMap24.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap24.put("is_public", new TableInfo.Column("is_public", "INTEGER", true, 0, null, 1));
                hashMap24.put("current_user_read", new TableInfo.Column("current_user_read", "INTEGER", true, 0, null, 1));
                hashMap24.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
                hashMap24.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                hashMap24.put("is_new_event", new TableInfo.Column("is_new_event", "INTEGER", true, 0, null, 1));
                hashMap24.put("is_event_hidden", new TableInfo.Column("is_event_hidden", "INTEGER", true, 0, null, 1));
                hashMap24.put("index_in_response", new TableInfo.Column("index_in_response", "INTEGER", true, 0, null, 1));
                hashMap24.put("has_stable_index_in_response", new TableInfo.Column("has_stable_index_in_response", "INTEGER", true, 0, null, 1));
                hashMap24.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap24.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                hashMap24.put("notifiables", new TableInfo.Column("notifiables", "TEXT", false, 0, null, 1));
                hashMap24.put("related_items", new TableInfo.Column("related_items", "TEXT", false, 0, null, 1));
                HashSet hashSet47 = new HashSet(0);
                HashSet hashSet48 = new HashSet(0);
                TableInfo tableInfo24 = new TableInfo("notification_items", hashMap24, hashSet47, hashSet48);
                TableInfo tableInfoRead24 = TableInfo.read(supportSQLiteDatabase, "notification_items");
                if (!tableInfo24.equals(tableInfoRead24)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_items(uk.co.pelrevan.android.db.entities.NotificationItem).\n Expected:\n" + tableInfo24 + "\n Found:\n" + tableInfoRead24);
                }
                HashMap hashMap25 = new HashMap(9);
                hashMap25.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap25.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
                hashMap25.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap25.put("total_duration_minutes", new TableInfo.Column("total_duration_minutes", "INTEGER", true, 0, null, 1));
                hashMap25.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
                hashMap25.put("expected_progress", new TableInfo.Column("expected_progress", "REAL", true, 0, null, 1));
                hashMap25.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap25.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                hashMap25.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet49 = new HashSet(0);
                HashSet hashSet50 = new HashSet(0);
                TableInfo tableInfo25 = new TableInfo("planner_progresses", hashMap25, hashSet49, hashSet50);
                TableInfo tableInfoRead25 = TableInfo.read(supportSQLiteDatabase, "planner_progresses");
                if (!tableInfo25.equals(tableInfoRead25)) {
                    return new RoomOpenHelper.ValidationResult(false, "planner_progresses(uk.co.pelrevan.android.db.entities.PlannerProgress).\n Expected:\n" + tableInfo25 + "\n Found:\n" + tableInfoRead25);
                }
                HashMap hashMap26 = new HashMap(11);
                hashMap26.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap26.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap26.put("package_type", new TableInfo.Column("package_type", "TEXT", true, 0, null, 1));
                hashMap26.put("product_key", new TableInfo.Column("product_key", "TEXT", true, 0, null, 1));
                hashMap26.put("is_deprecated", new TableInfo.Column("is_deprecated", "INTEGER", true, 0, null, 1));
                hashMap26.put("is_subscribed", new TableInfo.Column("is_subscribed", "INTEGER", true, 0, null, 1));
                hashMap26.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                hashMap26.put("premium_feature_ids", new TableInfo.Column("premium_feature_ids", "TEXT", false, 0, null, 1));
                hashMap26.put("premium_feature_objects", new TableInfo.Column("premium_feature_objects", "TEXT", false, 0, null, 1));
                hashMap26.put("sales_points", new TableInfo.Column("sales_points", "TEXT", false, 0, null, 1));
                hashMap26.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet51 = new HashSet(0);
                HashSet hashSet52 = new HashSet(0);
                TableInfo tableInfo26 = new TableInfo("premium_packages", hashMap26, hashSet51, hashSet52);
                TableInfo tableInfoRead26 = TableInfo.read(supportSQLiteDatabase, "premium_packages");
                if (!tableInfo26.equals(tableInfoRead26)) {
                    return new RoomOpenHelper.ValidationResult(false, "premium_packages(uk.co.pelrevan.android.db.entities.PremiumPackage).\n Expected:\n" + tableInfo26 + "\n Found:\n" + tableInfoRead26);
                }
                HashMap hashMap27 = new HashMap(8);
                hashMap27.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap27.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                hashMap27.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                hashMap27.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                hashMap27.put("repeat_type", new TableInfo.Column("repeat_type", "TEXT", true, 0, null, 1));
                hashMap27.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap27.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                hashMap27.put("reminder_origin_date_millis", new TableInfo.Column("reminder_origin_date_millis", "INTEGER", true, 0, null, 1));
                HashSet hashSet53 = new HashSet(0);
                HashSet hashSet54 = new HashSet(0);
                TableInfo tableInfo27 = new TableInfo("reminder_events", hashMap27, hashSet53, hashSet54);
                TableInfo tableInfoRead27 = TableInfo.read(supportSQLiteDatabase, "reminder_events");
                if (!tableInfo27.equals(tableInfoRead27)) {
                    return new RoomOpenHelper.ValidationResult(false, "reminder_events(uk.co.pelrevan.android.db.entities.ReminderEvent).\n Expected:\n" + tableInfo27 + "\n Found:\n" + tableInfoRead27);
                }
                HashMap hashMap28 = new HashMap(9);
                hashMap28.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap28.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                hashMap28.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                hashMap28.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", true, 0, null, 1));
                hashMap28.put("reminder_id", new TableInfo.Column("reminder_id", "INTEGER", true, 0, null, 1));
                hashMap28.put("is_shown", new TableInfo.Column("is_shown", "INTEGER", true, 0, null, 1));
                hashMap28.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap28.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                hashMap28.put("reminder_instance_date_millis", new TableInfo.Column("reminder_instance_date_millis", "INTEGER", true, 0, null, 1));
                HashSet hashSet55 = new HashSet(0);
                HashSet hashSet56 = new HashSet(0);
                TableInfo tableInfo28 = new TableInfo("reminder_instances", hashMap28, hashSet55, hashSet56);
                TableInfo tableInfoRead28 = TableInfo.read(supportSQLiteDatabase, "reminder_instances");
                if (!tableInfo28.equals(tableInfoRead28)) {
                    return new RoomOpenHelper.ValidationResult(false, "reminder_instances(uk.co.pelrevan.android.db.entities.ReminderInstance).\n Expected:\n" + tableInfo28 + "\n Found:\n" + tableInfoRead28);
                }
                HashMap hashMap29 = new HashMap(11);
                hashMap29.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap29.put("staff_member_id", new TableInfo.Column("staff_member_id", "INTEGER", true, 0, null, 1));
                hashMap29.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap29.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                hashMap29.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap29.put("badge_id", new TableInfo.Column("badge_id", "INTEGER", true, 0, null, 1));
                hashMap29.put("staff_member_title", new TableInfo.Column("staff_member_title", "TEXT", true, 0, null, 1));
                hashMap29.put("staff_member_surname", new TableInfo.Column("staff_member_surname", "TEXT", true, 0, null, 1));
                hashMap29.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap29.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap29.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, null, 1));
                HashSet hashSet57 = new HashSet(0);
                HashSet hashSet58 = new HashSet(0);
                TableInfo tableInfo29 = new TableInfo("student_badges", hashMap29, hashSet57, hashSet58);
                TableInfo tableInfoRead29 = TableInfo.read(supportSQLiteDatabase, "student_badges");
                if (!tableInfo29.equals(tableInfoRead29)) {
                    return new RoomOpenHelper.ValidationResult(false, "student_badges(uk.co.pelrevan.android.db.entities.StudentBadge).\n Expected:\n" + tableInfo29 + "\n Found:\n" + tableInfoRead29);
                }
                HashMap hashMap30 = new HashMap(19);
                hashMap30.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap30.put("happened_on", new TableInfo.Column("happened_on", "INTEGER", true, 0, null, 1));
                hashMap30.put("staff_member_id", new TableInfo.Column("staff_member_id", "INTEGER", true, 0, null, 1));
                hashMap30.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap30.put("kudos_reason_id", new TableInfo.Column("kudos_reason_id", "INTEGER", true, 0, null, 1));
                hashMap30.put("serious_incident", new TableInfo.Column("serious_incident", "INTEGER", true, 0, null, 1));
                hashMap30.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap30.put("positive", new TableInfo.Column("positive", "INTEGER", true, 0, null, 1));
                hashMap30.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
                hashMap30.put("staff_member_title", new TableInfo.Column("staff_member_title", "TEXT", true, 0, null, 1));
                hashMap30.put("staff_member_surname", new TableInfo.Column("staff_member_surname", "TEXT", true, 0, null, 1));
                hashMap30.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                hashMap30.put("comments", new TableInfo.Column("comments", "TEXT", true, 0, null, 1));
                hashMap30.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap30.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap30.put("index_in_all_response", new TableInfo.Column("index_in_all_response", "INTEGER", true, 0, null, 1));
                hashMap30.put("index_in_positive_response", new TableInfo.Column("index_in_positive_response", "INTEGER", true, 0, null, 1));
                hashMap30.put("index_in_negative_response", new TableInfo.Column("index_in_negative_response", "INTEGER", true, 0, null, 1));
                hashMap30.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, null, 1));
                HashSet hashSet59 = new HashSet(0);
                HashSet hashSet60 = new HashSet(0);
                TableInfo tableInfo30 = new TableInfo("student_praises", hashMap30, hashSet59, hashSet60);
                TableInfo tableInfoRead30 = TableInfo.read(supportSQLiteDatabase, "student_praises");
                if (!tableInfo30.equals(tableInfoRead30)) {
                    return new RoomOpenHelper.ValidationResult(false, "student_praises(uk.co.pelrevan.android.db.entities.StudentPraise).\n Expected:\n" + tableInfo30 + "\n Found:\n" + tableInfoRead30);
                }
                HashMap hashMap31 = new HashMap(16);
                hashMap31.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap31.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap31.put("detention_count", new TableInfo.Column("detention_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("total_positive_count", new TableInfo.Column("total_positive_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("total_negative_count", new TableInfo.Column("total_negative_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("total_count", new TableInfo.Column("total_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("month_positive_count", new TableInfo.Column("month_positive_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("month_negative_count", new TableInfo.Column("month_negative_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("month_count", new TableInfo.Column("month_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("week_positive_count", new TableInfo.Column("week_positive_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("week_negative_count", new TableInfo.Column("week_negative_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("week_count", new TableInfo.Column("week_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("day_positive_count", new TableInfo.Column("day_positive_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("day_negative_count", new TableInfo.Column("day_negative_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("day_count", new TableInfo.Column("day_count", "INTEGER", true, 0, null, 1));
                hashMap31.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet61 = new HashSet(0);
                HashSet hashSet62 = new HashSet(0);
                TableInfo tableInfo31 = new TableInfo("student_praise_summaries", hashMap31, hashSet61, hashSet62);
                TableInfo tableInfoRead31 = TableInfo.read(supportSQLiteDatabase, "student_praise_summaries");
                if (!tableInfo31.equals(tableInfoRead31)) {
                    return new RoomOpenHelper.ValidationResult(false, "student_praise_summaries(uk.co.pelrevan.android.db.entities.StudentPraiseSummary).\n Expected:\n" + tableInfo31 + "\n Found:\n" + tableInfoRead31);
                }
                HashMap hashMap32 = new HashMap(4);
                hashMap32.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap32.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap32.put("school_private_info_id", new TableInfo.Column("school_private_info_id", "INTEGER", true, 0, null, 1));
                hashMap32.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet63 = new HashSet(0);
                HashSet hashSet64 = new HashSet(0);
                TableInfo tableInfo32 = new TableInfo("subjects", hashMap32, hashSet63, hashSet64);
                TableInfo tableInfoRead32 = TableInfo.read(supportSQLiteDatabase, "subjects");
                if (!tableInfo32.equals(tableInfoRead32)) {
                    return new RoomOpenHelper.ValidationResult(false, "subjects(uk.co.pelrevan.android.db.entities.Subject).\n Expected:\n" + tableInfo32 + "\n Found:\n" + tableInfoRead32);
                }
                HashMap hashMap33 = new HashMap(30);
                hashMap33.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap33.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                hashMap33.put("assignment_type", new TableInfo.Column("assignment_type", "TEXT", false, 0, null, 1));
                hashMap33.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap33.put("student_name", new TableInfo.Column("student_name", "TEXT", false, 0, null, 1));
                hashMap33.put("student_avatar", new TableInfo.Column("student_avatar", "TEXT", false, 0, null, 1));
                hashMap33.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                hashMap33.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                hashMap33.put("grading_comment", new TableInfo.Column("grading_comment", "TEXT", false, 0, null, 1));
                hashMap33.put("grade", new TableInfo.Column("grade", "TEXT", false, 0, null, 1));
                hashMap33.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                hashMap33.put("overdue", new TableInfo.Column("overdue", "INTEGER", true, 0, null, 1));
                hashMap33.put("marked", new TableInfo.Column("marked", "INTEGER", true, 0, null, 1));
                hashMap33.put("handed_in_on", new TableInfo.Column("handed_in_on", "INTEGER", true, 0, null, 1));
                hashMap33.put("grade_sent", new TableInfo.Column("grade_sent", "INTEGER", true, 0, null, 1));
                hashMap33.put("completion_state", new TableInfo.Column("completion_state", "TEXT", false, 0, null, 1));
                hashMap33.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                hashMap33.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap33.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap33.put("events_flow_present", new TableInfo.Column("events_flow_present", "INTEGER", true, 0, null, 1));
                hashMap33.put("offline_flags", new TableInfo.Column("offline_flags", "INTEGER", true, 0, null, 1));
                hashMap33.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                hashMap33.put("assignment_class_group_name", new TableInfo.Column("assignment_class_group_name", "TEXT", false, 0, null, 1));
                hashMap33.put("assignment_due_on", new TableInfo.Column("assignment_due_on", "INTEGER", true, 0, null, 1));
                hashMap33.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap33.put("event_ids", new TableInfo.Column("event_ids", "TEXT", false, 0, null, 1));
                hashMap33.put("comment_ids", new TableInfo.Column("comment_ids", "TEXT", false, 0, null, 1));
                hashMap33.put("version_ids", new TableInfo.Column("version_ids", "TEXT", false, 0, null, 1));
                hashMap33.put("question_ids", new TableInfo.Column("question_ids", "TEXT", false, 0, null, 1));
                hashMap33.put("task_ids", new TableInfo.Column("task_ids", "TEXT", false, 0, null, 1));
                HashSet hashSet65 = new HashSet(0);
                HashSet hashSet66 = new HashSet(0);
                TableInfo tableInfo33 = new TableInfo("submissions", hashMap33, hashSet65, hashSet66);
                TableInfo tableInfoRead33 = TableInfo.read(supportSQLiteDatabase, "submissions");
                if (!tableInfo33.equals(tableInfoRead33)) {
                    return new RoomOpenHelper.ValidationResult(false, "submissions(uk.co.pelrevan.android.db.entities.Submission).\n Expected:\n" + tableInfo33 + "\n Found:\n" + tableInfoRead33);
                }
                HashMap hashMap34 = new HashMap(29);
                hashMap34.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                hashMap34.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
                hashMap34.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", true, 0, null, 1));
                hashMap34.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                hashMap34.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", false, 0, null, 1));
                hashMap34.put("submission_id", new TableInfo.Column("submission_id", "INTEGER", true, 0, null, 1));
                hashMap34.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                hashMap34.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                hashMap34.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap34.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, 1));
                hashMap34.put("origin_id", new TableInfo.Column("origin_id", "INTEGER", false, 0, null, 1));
                hashMap34.put("origin_badge_id", new TableInfo.Column("origin_badge_id", "INTEGER", false, 0, null, 1));
                hashMap34.put("origin_points", new TableInfo.Column("origin_points", "INTEGER", false, 0, null, 1));
                hashMap34.put("kudos_type", new TableInfo.Column("kudos_type", "TEXT", false, 0, null, 1));
                hashMap34.put("shared_submission_comment_id", new TableInfo.Column("shared_submission_comment_id", "INTEGER", false, 0, null, 1));
                hashMap34.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap34.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap34.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap34.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                hashMap34.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                hashMap34.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, 1));
                hashMap34.put("file_size_kb", new TableInfo.Column("file_size_kb", "INTEGER", true, 0, null, 1));
                hashMap34.put("assignment_class_group_name", new TableInfo.Column("assignment_class_group_name", "TEXT", false, 0, null, 1));
                hashMap34.put("assignment_due_on", new TableInfo.Column("assignment_due_on", "INTEGER", true, 0, null, 1));
                hashMap34.put("submission_status", new TableInfo.Column("submission_status", "TEXT", false, 0, null, 1));
                hashMap34.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap34.put("attachment_ids", new TableInfo.Column("attachment_ids", "TEXT", false, 0, null, 1));
                hashMap34.put("user_attachment_ids", new TableInfo.Column("user_attachment_ids", "TEXT", false, 0, null, 1));
                hashMap34.put("upload_uri", new TableInfo.Column("upload_uri", "TEXT", false, 0, null, 1));
                HashSet hashSet67 = new HashSet(0);
                HashSet hashSet68 = new HashSet(0);
                TableInfo tableInfo34 = new TableInfo("submission_events", hashMap34, hashSet67, hashSet68);
                TableInfo tableInfoRead34 = TableInfo.read(supportSQLiteDatabase, "submission_events");
                if (!tableInfo34.equals(tableInfoRead34)) {
                    return new RoomOpenHelper.ValidationResult(false, "submission_events(uk.co.pelrevan.android.db.entities.SubmissionEvent).\n Expected:\n" + tableInfo34 + "\n Found:\n" + tableInfoRead34);
                }
                HashMap hashMap35 = new HashMap(5);
                hashMap35.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap35.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap35.put("is_third_party_submission", new TableInfo.Column("is_third_party_submission", "INTEGER", true, 0, null, 1));
                hashMap35.put("is_global", new TableInfo.Column("is_global", "INTEGER", true, 0, null, 1));
                hashMap35.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet69 = new HashSet(0);
                HashSet hashSet70 = new HashSet(0);
                TableInfo tableInfo35 = new TableInfo("submission_methods", hashMap35, hashSet69, hashSet70);
                TableInfo tableInfoRead35 = TableInfo.read(supportSQLiteDatabase, "submission_methods");
                if (!tableInfo35.equals(tableInfoRead35)) {
                    return new RoomOpenHelper.ValidationResult(false, "submission_methods(uk.co.pelrevan.android.db.entities.SubmissionMethod).\n Expected:\n" + tableInfo35 + "\n Found:\n" + tableInfoRead35);
                }
                HashMap hashMap36 = new HashMap(8);
                hashMap36.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap36.put("forename", new TableInfo.Column("forename", "TEXT", true, 0, null, 1));
                hashMap36.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, 1));
                hashMap36.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", true, 0, null, 1));
                hashMap36.put("reg_group_id", new TableInfo.Column("reg_group_id", "INTEGER", true, 0, null, 1));
                hashMap36.put("reg_group_name", new TableInfo.Column("reg_group_name", "TEXT", true, 0, null, 1));
                hashMap36.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
                hashMap36.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet71 = new HashSet(0);
                HashSet hashSet72 = new HashSet(0);
                TableInfo tableInfo36 = new TableInfo("school_search_students", hashMap36, hashSet71, hashSet72);
                TableInfo tableInfoRead36 = TableInfo.read(supportSQLiteDatabase, "school_search_students");
                if (!tableInfo36.equals(tableInfoRead36)) {
                    return new RoomOpenHelper.ValidationResult(false, "school_search_students(uk.co.pelrevan.android.db.entities.SchoolSearchStudent).\n Expected:\n" + tableInfo36 + "\n Found:\n" + tableInfoRead36);
                }
                HashMap hashMap37 = new HashMap(11);
                hashMap37.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap37.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap37.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap37.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap37.put("mark", new TableInfo.Column("mark", "TEXT", false, 0, null, 1));
                hashMap37.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                hashMap37.put("session_key", new TableInfo.Column("session_key", "TEXT", false, 0, null, 1));
                hashMap37.put("period_time", new TableInfo.Column("period_time", "TEXT", false, 0, null, 1));
                hashMap37.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                hashMap37.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap37.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                HashSet hashSet73 = new HashSet(0);
                HashSet hashSet74 = new HashSet(0);
                TableInfo tableInfo37 = new TableInfo("attendance_student_marks", hashMap37, hashSet73, hashSet74);
                TableInfo tableInfoRead37 = TableInfo.read(supportSQLiteDatabase, "attendance_student_marks");
                if (!tableInfo37.equals(tableInfoRead37)) {
                    return new RoomOpenHelper.ValidationResult(false, "attendance_student_marks(uk.co.pelrevan.android.db.entities.AttendanceStudentMark).\n Expected:\n" + tableInfo37 + "\n Found:\n" + tableInfoRead37);
                }
                HashMap hashMap38 = new HashMap(19);
                hashMap38.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                hashMap38.put("attendance_register_id", new TableInfo.Column("attendance_register_id", "INTEGER", true, 0, null, 1));
                hashMap38.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap38.put("student_forename", new TableInfo.Column("student_forename", "TEXT", true, 0, null, 1));
                hashMap38.put("student_surname", new TableInfo.Column("student_surname", "TEXT", true, 0, null, 1));
                hashMap38.put("student_gender", new TableInfo.Column("student_gender", "TEXT", true, 0, null, 1));
                hashMap38.put("student_avatar", new TableInfo.Column("student_avatar", "TEXT", true, 0, null, 1));
                hashMap38.put("mark", new TableInfo.Column("mark", "TEXT", false, 0, null, 1));
                hashMap38.put("previous_marks_raw_data", new TableInfo.Column("previous_marks_raw_data", "TEXT", false, 0, null, 1));
                hashMap38.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                hashMap38.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                hashMap38.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                hashMap38.put("register_type", new TableInfo.Column("register_type", "TEXT", true, 0, null, 1));
                hashMap38.put("notes_author_id", new TableInfo.Column("notes_author_id", "INTEGER", true, 0, null, 1));
                hashMap38.put("late_minutes", new TableInfo.Column("late_minutes", "INTEGER", false, 0, null, 1));
                hashMap38.put("request_hash", new TableInfo.Column("request_hash", "TEXT", true, 0, null, 1));
                hashMap38.put("offline", new TableInfo.Column("offline", "TEXT", false, 0, null, 1));
                hashMap38.put("is_guest", new TableInfo.Column("is_guest", "INTEGER", true, 0, null, 1));
                hashMap38.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet75 = new HashSet(0);
                HashSet hashSet76 = new HashSet(0);
                TableInfo tableInfo38 = new TableInfo("attendance_registers", hashMap38, hashSet75, hashSet76);
                TableInfo tableInfoRead38 = TableInfo.read(supportSQLiteDatabase, "attendance_registers");
                if (!tableInfo38.equals(tableInfoRead38)) {
                    return new RoomOpenHelper.ValidationResult(false, "attendance_registers(uk.co.pelrevan.android.db.entities.AttendanceRegister).\n Expected:\n" + tableInfo38 + "\n Found:\n" + tableInfoRead38);
                }
                HashMap hashMap39 = new HashMap(7);
                hashMap39.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap39.put("mark", new TableInfo.Column("mark", "TEXT", true, 0, null, 1));
                hashMap39.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
                hashMap39.put("meaning_type", new TableInfo.Column("meaning_type", "TEXT", true, 0, null, 1));
                hashMap39.put("physical_type", new TableInfo.Column("physical_type", "TEXT", true, 0, null, 1));
                hashMap39.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, 1));
                hashMap39.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet77 = new HashSet(0);
                HashSet hashSet78 = new HashSet(0);
                TableInfo tableInfo39 = new TableInfo("attendance_marks", hashMap39, hashSet77, hashSet78);
                TableInfo tableInfoRead39 = TableInfo.read(supportSQLiteDatabase, "attendance_marks");
                if (!tableInfo39.equals(tableInfoRead39)) {
                    return new RoomOpenHelper.ValidationResult(false, "attendance_marks(uk.co.pelrevan.android.db.entities.AttendanceMark).\n Expected:\n" + tableInfo39 + "\n Found:\n" + tableInfoRead39);
                }
                HashMap hashMap40 = new HashMap(5);
                hashMap40.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                hashMap40.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap40.put("class_group_id", new TableInfo.Column("class_group_id", "INTEGER", true, 0, null, 1));
                hashMap40.put("session_key", new TableInfo.Column("session_key", "TEXT", false, 0, null, 1));
                hashMap40.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet79 = new HashSet(0);
                HashSet hashSet80 = new HashSet(0);
                TableInfo tableInfo40 = new TableInfo("register_options", hashMap40, hashSet79, hashSet80);
                TableInfo tableInfoRead40 = TableInfo.read(supportSQLiteDatabase, "register_options");
                if (!tableInfo40.equals(tableInfoRead40)) {
                    return new RoomOpenHelper.ValidationResult(false, "register_options(uk.co.pelrevan.android.db.entities.RegisterOption).\n Expected:\n" + tableInfo40 + "\n Found:\n" + tableInfoRead40);
                }
                HashMap hashMap41 = new HashMap(28);
                hashMap41.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap41.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
                hashMap41.put("class_task_id", new TableInfo.Column("class_task_id", "INTEGER", false, 0, null, 1));
                hashMap41.put("class_task_title", new TableInfo.Column("class_task_title", "TEXT", true, 0, null, 1));
                hashMap41.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap41.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                hashMap41.put("teacher_id", new TableInfo.Column("teacher_id", "INTEGER", true, 0, null, 1));
                hashMap41.put("teacher_name", new TableInfo.Column("teacher_name", "TEXT", true, 0, null, 1));
                hashMap41.put("class_group_name", new TableInfo.Column("class_group_name", "TEXT", false, 0, null, 1));
                hashMap41.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap41.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                hashMap41.put("due_on", new TableInfo.Column("due_on", "INTEGER", true, 0, null, 1));
                hashMap41.put("due_hour", new TableInfo.Column("due_hour", "INTEGER", false, 0, null, 1));
                hashMap41.put("due_minute", new TableInfo.Column("due_minute", "INTEGER", false, 0, null, 1));
                hashMap41.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, 1));
                hashMap41.put("recurring", new TableInfo.Column("recurring", "INTEGER", true, 0, null, 1));
                hashMap41.put("recurring_interval_type", new TableInfo.Column("recurring_interval_type", "TEXT", false, 0, null, 1));
                hashMap41.put("recurring_stop_on", new TableInfo.Column("recurring_stop_on", "INTEGER", true, 0, null, 1));
                hashMap41.put("recurring_parent_id", new TableInfo.Column("recurring_parent_id", "INTEGER", true, 0, null, 1));
                hashMap41.put("created_by_parent_id", new TableInfo.Column("created_by_parent_id", "INTEGER", true, 0, null, 1));
                hashMap41.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                hashMap41.put("submission_status", new TableInfo.Column("submission_status", "TEXT", false, 0, null, 1));
                hashMap41.put("submission_type", new TableInfo.Column("submission_type", "TEXT", false, 0, null, 1));
                hashMap41.put("is_with_attachments", new TableInfo.Column("is_with_attachments", "INTEGER", true, 0, null, 1));
                hashMap41.put("student_id", new TableInfo.Column("student_id", "INTEGER", true, 0, null, 1));
                hashMap41.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap41.put("is_all_data_loaded", new TableInfo.Column("is_all_data_loaded", "INTEGER", true, 0, null, 1));
                hashMap41.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet81 = new HashSet(0);
                HashSet hashSet82 = new HashSet(0);
                TableInfo tableInfo41 = new TableInfo("todo_items", hashMap41, hashSet81, hashSet82);
                TableInfo tableInfoRead41 = TableInfo.read(supportSQLiteDatabase, "todo_items");
                if (!tableInfo41.equals(tableInfoRead41)) {
                    return new RoomOpenHelper.ValidationResult(false, "todo_items(uk.co.pelrevan.android.db.entities.ToDoItem).\n Expected:\n" + tableInfo41 + "\n Found:\n" + tableInfoRead41);
                }
                HashMap hashMap42 = new HashMap(39);
                hashMap42.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap42.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap42.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap42.put("forename", new TableInfo.Column("forename", "TEXT", false, 0, null, 1));
                hashMap42.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, 1));
                hashMap42.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap42.put("is_mobile_beta_user", new TableInfo.Column("is_mobile_beta_user", "INTEGER", true, 0, null, 1));
                hashMap42.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, 1));
                hashMap42.put("user_private_info_id", new TableInfo.Column("user_private_info_id", "INTEGER", true, 0, null, 1));
                hashMap42.put("user_identity_id", new TableInfo.Column("user_identity_id", "INTEGER", false, 0, null, 1));
                hashMap42.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap42.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap42.put("last_activity_at", new TableInfo.Column("last_activity_at", "INTEGER", true, 0, null, 1));
                hashMap42.put("is_school_admin", new TableInfo.Column("is_school_admin", "INTEGER", true, 0, null, 1));
                hashMap42.put("employee_type", new TableInfo.Column("employee_type", "TEXT", false, 0, null, 1));
                hashMap42.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, 1));
                hashMap42.put("reg_group", new TableInfo.Column("reg_group", "TEXT", false, 0, null, 1));
                hashMap42.put("has_student_friday_summary", new TableInfo.Column("has_student_friday_summary", "INTEGER", true, 0, null, 1));
                hashMap42.put("has_student_overdue_summary", new TableInfo.Column("has_student_overdue_summary", "INTEGER", true, 0, null, 1));
                hashMap42.put("has_student_marked_homework", new TableInfo.Column("has_student_marked_homework", "INTEGER", true, 0, null, 1));
                hashMap42.put("has_teacher_summary", new TableInfo.Column("has_teacher_summary", "INTEGER", true, 0, null, 1));
                hashMap42.put("student_praise_summary_id", new TableInfo.Column("student_praise_summary_id", "INTEGER", false, 0, null, 1));
                hashMap42.put("standard_class_year_id", new TableInfo.Column("standard_class_year_id", "INTEGER", false, 0, null, 1));
                hashMap42.put("attendance_rate", new TableInfo.Column("attendance_rate", "REAL", false, 0, null, 1));
                hashMap42.put("punctuality_rate", new TableInfo.Column("punctuality_rate", "REAL", false, 0, null, 1));
                hashMap42.put("unauthorized_absences_count", new TableInfo.Column("unauthorized_absences_count", "INTEGER", false, 0, null, 1));
                hashMap42.put("late_before_registration_count", new TableInfo.Column("late_before_registration_count", "INTEGER", false, 0, null, 1));
                hashMap42.put("has_teacher_stats", new TableInfo.Column("has_teacher_stats", "INTEGER", true, 0, null, 1));
                hashMap42.put("is_push_notification_enabled", new TableInfo.Column("is_push_notification_enabled", "INTEGER", true, 0, null, 1));
                hashMap42.put("is_offline_favourite_class_groups_update", new TableInfo.Column("is_offline_favourite_class_groups_update", "INTEGER", true, 0, null, 1));
                hashMap42.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap42.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                hashMap42.put("class_group_ids", new TableInfo.Column("class_group_ids", "TEXT", false, 0, null, 1));
                hashMap42.put("favourite_class_group_ids", new TableInfo.Column("favourite_class_group_ids", "TEXT", false, 0, null, 1));
                hashMap42.put("student_ids", new TableInfo.Column("student_ids", "TEXT", false, 0, null, 1));
                hashMap42.put("student_names", new TableInfo.Column("student_names", "TEXT", false, 0, null, 1));
                hashMap42.put("parent_ids", new TableInfo.Column("parent_ids", "TEXT", false, 0, null, 1));
                hashMap42.put("student_badge_ids", new TableInfo.Column("student_badge_ids", "TEXT", false, 0, null, 1));
                hashMap42.put("is_parent_consent", new TableInfo.Column("is_parent_consent", "INTEGER", true, 0, null, 1));
                HashSet hashSet83 = new HashSet(0);
                HashSet hashSet84 = new HashSet(0);
                TableInfo tableInfo42 = new TableInfo("users", hashMap42, hashSet83, hashSet84);
                TableInfo tableInfoRead42 = TableInfo.read(supportSQLiteDatabase, "users");
                if (!tableInfo42.equals(tableInfoRead42)) {
                    return new RoomOpenHelper.ValidationResult(false, "users(uk.co.pelrevan.android.db.entities.User).\n Expected:\n" + tableInfo42 + "\n Found:\n" + tableInfoRead42);
                }
                HashMap hashMap43 = new HashMap(10);
                hashMap43.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap43.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap43.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                hashMap43.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, 1));
                hashMap43.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap43.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap43.put("is_offline", new TableInfo.Column("is_offline", "INTEGER", true, 0, null, 1));
                hashMap43.put("is_failed_upload", new TableInfo.Column("is_failed_upload", "INTEGER", true, 0, null, 1));
                hashMap43.put("cached_at", new TableInfo.Column("cached_at", "INTEGER", true, 0, null, 1));
                hashMap43.put("originalId", new TableInfo.Column("originalId", "INTEGER", true, 0, null, 1));
                HashSet hashSet85 = new HashSet(0);
                HashSet hashSet86 = new HashSet(0);
                TableInfo tableInfo43 = new TableInfo("web_links", hashMap43, hashSet85, hashSet86);
                TableInfo tableInfoRead43 = TableInfo.read(supportSQLiteDatabase, "web_links");
                if (!tableInfo43.equals(tableInfoRead43)) {
                    return new RoomOpenHelper.ValidationResult(false, "web_links(uk.co.pelrevan.android.db.entities.WebLink).\n Expected:\n" + tableInfo43 + "\n Found:\n" + tableInfoRead43);
                }
                // The database is accepted only when all 43 tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8d26abe6e2cbdafba5f7589c6e87633b", "fee7644aa2bbb0f5d795d0300c70a083");
        // The open-helper configuration takes only the context, the file name and the
        // RoomOpenHelper callback, so every create, upgrade, downgrade and open event reaches the
        // delegate above through openHelper and through nothing else.
        SupportSQLiteOpenHelper.Configuration configurationBuild = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The helper comes from the factory in the configuration instead of being built here, so a
        // different SQLite backend can be plugged in through DatabaseConfiguration without
        // touching this class.
        return configuration.sqliteOpenHelperFactory.create(configurationBuild);
    }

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
            // The field is copied into a local variable while the lock is still held, and that
            // copy is what gets returned.
            announcementEventDao = this.announcementEventDao;
        }
        return announcementEventDao;
    }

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

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        return new InvalidationTracker(this, map, map2, "announcement_messages", "assignments", "attachments", "badges", "books", "bookstore_books", "bookstore_contents", "call_alerts", "class_groups", "class_years", "dordenex", "discussion_comments", "documents", "document_files", "homework_trays", "homework_tray_tasks", "insights", "kudos_events", "kudos_lookups", "kudos_participants", "kudos_reasons", "lesson_occurrences", "marking_schemes", "notification_items", "planner_progresses", "premium_packages", "reminder_events", "reminder_instances", "student_badges", "student_praises", "student_praise_summaries", "subjects", "submissions", "submission_events", "submission_methods", "school_search_students", "attendance_student_marks", "attendance_registers", "attendance_marks", "register_options", "todo_items", "users", "web_links");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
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
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // AnnouncementEventDao is backed by AnnouncementDaoImpl, and the same pairing is used in
        // createAnnouncementEventDao.
        hashMap.put(AnnouncementEventDao.class, AnnouncementDaoImpl.getEmptyList());
        hashMap.put(AssignmentDao.class, AssignmentDaoImpl.getEmptyList());
        hashMap.put(AttachmentDao.class, AttachmentDaoImpl.emptyList());
        hashMap.put(BadgeDao.class, BadgeDaoImpl.getConverters());
        hashMap.put(BookDao.class, BookDaoImpl.emptyList());
        hashMap.put(BookstoreBookDao.class, BookstoreBookDao2.getPotionPrivateConstructors());
        hashMap.put(BookstoreContentDao.class, BookstoreContentDao2.getEmptyList());
        hashMap.put(CallAlertDao.class, CallAlertDaoImpl.emptyList());
        hashMap.put(ClassGroupDao.class, ClassGroupDaoImpl.getRequiredConverters());
        hashMap.put(ClassYearDao.class, ClassYearDao.empty());
        hashMap.put(DetentionDao.class, DetentionDaoImpl.getRequiredConverters());
        hashMap.put(DiscussionCommentDao.class, DiscussionCommentDaoImpl.emptyList());
        hashMap.put(DocumentDao.class, DocumentDaoImpl.getConverters());
        hashMap.put(DocumentFileDao.class, DocumentFileDao2.emptyList());
        hashMap.put(HomeworkTrayDao2.class, HomeworkTrayDaoImpl.getRequiredConverters());
        hashMap.put(HomeworkTrayTaskDao.class, HomeworkTrayTaskDao.emptyList());
        hashMap.put(InsightDao.class, InsightDaoImpl.getConverters());
        hashMap.put(KudosEventDao.class, KudosEventDaoImpl.getEmptyList());
        hashMap.put(KudosLookupDao.class, KudosLookupDaoImpl.emptyList());
        hashMap.put(KudosParticipantDao.class, KudosParticipantDao2.getEmptyList());
        hashMap.put(KudosReasonDao.class, KudosReasonDaoImpl.emptyList());
        hashMap.put(LessonOccurrenceDao.class, LessonOccurrenceDaoImpl.emptyList());
        hashMap.put(MarkingSchemeDao.class, MarkingSchemeDao2.empty());
        hashMap.put(NotificationDao.class, NotificationItemDaoImpl.emptyItems());
        hashMap.put(PlannerProgressDao.class, PlannerProgressDaoImpl.emptyList());
        hashMap.put(PremiumPackageDao.class, PremiumPackageDao2.emptyList());
        hashMap.put(ReminderEventDao.class, ReminderEventDao2.getEmptyList());
        hashMap.put(ReminderInstanceDao.class, ReminderInstanceDao2.emptyList());
        hashMap.put(StudentBadgeDao.class, StudentBadgeDaoImpl.emptyList());
        hashMap.put(StudentPraiseDao.class, StudentPraiseDaoImpl.getEmptyList());
        hashMap.put(StudentPraiseSummaryDao.class, StudentPraiseSummaryDaoImpl.emptyList());
        hashMap.put(SubjectDao.class, SubjectDaoImpl.emptyList());
        hashMap.put(SubmissionDao.class, SubmissionDao2.emptyList());
        hashMap.put(SubmissionEventDao.class, SubmissionEventDaoImpl.emptyList());
        hashMap.put(SubmissionMethodDao.class, SubmissionMethodDao.getRequiredConverters());
        hashMap.put(SchoolSearchStudentDao.class, SchoolSearchStudentDaoImpl.getConverters());
        hashMap.put(AttendanceStudentMarkDao.class, AttendanceStudentMarkDao2.emptyList());
        hashMap.put(AttendanceRegisterDao.class, AttendanceRegisterDao2.getEmptyList());
        hashMap.put(AttendanceMarkDao.class, AttendanceMarkDaoImpl.getRequiredConverters());
        hashMap.put(RegisterOptionDao.class, RegisterOptionDaoImpl.getConverters());
        hashMap.put(ToDoItemDao.class, ToDoItemDaoImpl.emptyList());
        hashMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
        hashMap.put(WebLinkDao.class, WebLinkDaoImpl.getRequiredConverters());
        return hashMap;
    }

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
