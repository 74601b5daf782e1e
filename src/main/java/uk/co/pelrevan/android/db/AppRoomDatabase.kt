/*
 * Builds and caches one Room database per user id, wraps each Room-generated DAO in an app-level
 * repository, and serves those wrappers through the AppDatabase getters. getInstance builds the
 * database, then calls createDaos to fill the lateinit wrapper fields and register that database's
 * single change listener on every wrapper, and only then stores the instance in the cache. Insert,
 * update and delete reports from any wrapper are posted to the main thread and passed to every
 * callback in listeners. A lock object in the companion is shared by all instances, so
 * runInTransactionLocked serializes locked transactions across every user's database. getInstance
 * guards creation with a separate lock on the class object.
 */
package uk.co.pelrevan.android.db

import android.os.Handler
import android.os.Looper
import androidx.room.Room
import androidx.room.RoomDatabase
import android.AppEnvironment
import app.data.repo.AnnouncementEventDao as AnnouncementEventAppDao
import app.data.repo.AnnouncementEventRepository
import app.data.repo.AssignmentDao as AssignmentAppDao
import app.data.repo.AssignmentRepository
import app.data.repo.AttachmentDao as AttachmentAppDao
import app.data.repo.AttachmentRepository
import app.data.repo.SearchDao as AttendanceMarkAppDao
import app.data.repo.AttendanceMarkRoomRepo
import app.data.repo.AttendanceRegisterDao as AttendanceRegisterAppDao
import app.data.repo.AttendanceRegisterRoomRepo
import app.data.repo.ClearableDao as AttendanceStudentMarkAppDao
import app.data.repo.AttendanceStudentMarkRoomRepo
import app.data.repo.SyncDao as BadgeAppDao
import app.data.repo.BadgeRepositoryImpl
import app.data.repo.BaseDao as BaseAppDao
import app.data.repo.BareDao as BookAppDao
import app.data.repo.BookRepositoryImpl
import app.data.repo.WriteDao as BookstoreBookAppDao
import app.data.repo.BookstoreBookRepositoryImpl
import app.data.repo.CacheDao as BookstoreContentAppDao
import app.data.repo.BookstoreContentRepositoryImpl
import app.data.repo.CallAlertDao as CallAlertAppDao
import app.data.repo.CallAlertRepository
import app.data.repo.ResettableDao as ClassGroupAppDao
import app.data.repo.ClassGroupRepository
import app.data.repo.EmptyDao as ClassYearAppDao
import app.data.repo.ClassYearRepository
import app.data.repo.DetentionLookupDao as DetentionAppDao
import app.data.repo.DetentionRepository
import app.data.repo.DiscussionCommentDao as DiscussionCommentAppDao
import app.data.repo.DiscussionCommentRepository
import app.data.repo.DocumentDao as DocumentAppDao
import app.data.repo.FilterDao as DocumentFileAppDao
import app.data.repo.DocumentFileRoomRepo
import app.data.repo.DocumentRepository
import app.data.repo.ExportDao as HomeworkTrayAppDao
import app.data.repo.HomeworkTrayRoomRepo
import app.data.repo.ArchiveDao as HomeworkTrayTaskAppDao
import app.data.repo.HomeworkTrayTaskRoomRepo
import app.data.repo.InsightDao as InsightAppDao
import app.data.repo.InsightRepositoryImpl
import app.data.repo.KudosEventDao as KudosEventAppDao
import app.data.repo.KudosEventRepositoryImpl
import app.data.repo.ReadDao as KudosLookupAppDao
import app.data.repo.KudosLookupRepositoryImpl
import app.data.repo.KudosParticipantDao as KudosParticipantAppDao
import app.data.repo.KudosParticipantRepositoryImpl
import app.data.repo.HistoryDao as KudosReasonAppDao
import app.data.repo.KudosReasonRepository
import app.data.repo.CatalogDao as LessonOccurrenceAppDao
import app.data.repo.LessonOccurrenceRepository
import app.data.repo.MarkingSchemeDao as MarkingSchemeAppDao
import app.data.repo.MarkingSchemeRepository
import app.data.repo.NotificationItemDao as NotificationItemAppDao
import app.data.repo.NotificationItemRepository
import app.data.repo.DetentionDao as PlannerProgressAppDao
import app.data.repo.PlannerProgressRepository
import app.data.repo.PlainDao as PremiumPackageAppDao
import app.data.repo.PremiumPackageRoomRepo
import app.data.repo.ReportDao as RegisterOptionAppDao
import app.data.repo.RegisterOptionRoomRepo
import app.data.repo.ReminderEventDao as ReminderEventAppDao
import app.data.repo.ReminderEventRoomRepo
import app.data.repo.ImportDao as ReminderInstanceAppDao
import app.data.repo.ReminderInstanceRoomRepo
import app.data.repo.SettingsDao as SchoolSearchStudentAppDao
import app.data.repo.StudentBadgeDao as StudentBadgeAppDao
import app.data.repo.StudentBadgeRepositoryImpl
import app.data.repo.StudentPraiseDao as StudentPraiseAppDao
import app.data.repo.StudentPraiseRepositoryImpl
import app.data.repo.StudentPraiseSummaryDao as StudentPraiseSummaryAppDao
import app.data.repo.StudentPraiseSummaryRepository
import app.data.repo.StudentSearchRepositoryImpl
import app.data.repo.TimelineDao as SubjectAppDao
import app.data.repo.SubjectRepository
import app.data.repo.SubmissionDao as SubmissionAppDao
import app.data.repo.SubmissionEventDao as SubmissionEventAppDao
import app.data.repo.SubmissionEventRepository
import app.data.repo.ListingDao as SubmissionMethodAppDao
import app.data.repo.SubmissionMethodRepository
import app.data.repo.SubmissionRepository
import app.data.repo.ToDoItemDao as ToDoItemAppDao
import app.data.repo.ToDoItemRepository
import app.data.repo.UserDao as UserAppDao
import app.data.repo.UserRoomRepo
import app.data.repo.WebLinkDao as WebLinkAppDao
import app.data.repo.WebLinkRoomRepo
import app.migrations.PreferenceMigration
import app.db.dao.AnnouncementEventDao
import app.db.dao.AssignmentDao
import app.db.dao.AttachmentDao
import app.db.dao.AttendanceMarkDao
import app.db.dao.AttendanceRegisterDao
import app.db.dao.AttendanceStudentMarkDao
import app.db.dao.BadgeDao
import app.db.dao.BookDao
import app.db.dao.BookstoreBookDao
import app.db.dao.BookstoreContentDao
import app.db.dao.CallAlertDao
import app.db.dao.ClassGroupDao
import app.db.dao.ClassYearDao
import app.db.dao.DetentionDao
import app.db.dao.DiscussionCommentDao
import app.db.dao.DocumentDao
import app.db.dao.DocumentFileDao
import app.db.dao.HomeworkTrayDao2 as HomeworkTrayDao
import app.db.dao.HomeworkTrayTaskDao
import app.db.dao.InsightDao
import app.db.dao.KudosEventDao
import app.db.dao.KudosLookupDao
import app.db.dao.KudosParticipantDao
import app.db.dao.KudosReasonDao
import app.db.dao.LessonOccurrenceDao
import app.db.dao.MarkingSchemeDao
import app.db.dao.NotificationDao as NotificationItemDao
import app.db.dao.PlannerProgressDao
import app.db.dao.PremiumPackageDao
import app.db.dao.RegisterOptionDao
import app.db.dao.ReminderEventDao
import app.db.dao.ReminderInstanceDao
import app.db.dao.StudentBadgeDao
import app.db.dao.StudentPraiseDao
import app.db.dao.StudentPraiseSummaryDao
import app.db.dao.SchoolSearchStudentDao as StudentSearchDao
import app.db.dao.SubjectDao
import app.db.dao.SubmissionDao
import app.db.dao.SubmissionEventDao
import app.db.dao.SubmissionMethodDao
import app.db.dao.ToDoItemDao
import app.db.dao.UserDao
import app.db.dao.WebLinkDao
import java.util.HashSet
import java.util.Hashtable
import java.util.concurrent.Callable

/**
 * Base Room database class.
 */
open abstract class AppRoomDatabase() : RoomDatabase(), AppDatabase {

   //region Variables

   private val mainHandler = Handler(Looper.getMainLooper())

   /**
    * Callbacks that receive the change reports. Being a set, it keeps each callback once, so the
    * same callback is notified once per change even if it is added twice. It is only iterated
    * inside blocks posted to mainHandler, so that iteration runs on the main thread.
    */
   private val listeners = HashSet<AppDatabase.TransactionCallback>()

   // Forwards entity changes reported by the DAOs to the listeners on the main thread.
   private val changeListener = object : BaseAppDao.Listener {

      // Called by a wrapper after an insert. The loop is posted rather than run inline, so the
      // callbacks run later on the main thread, whatever thread the DAO call came from. Because
      // one Looper handles them, reports arrive in the order they were posted. Each callback gets
      // the inserted value through onSuccess.
      override fun onInserted(value: Any) {
         mainHandler.post{
            for (listener in listeners) {
               listener.onSuccess(value)
            }
         }
      }

      // Posts the same way as onInserted, but here each callback's onFailure receives the updated
      // value, unchanged.
      override fun onUpdated(value: Any) {
         mainHandler.post{
            for (listener in listeners) {
               listener.onFailure(value)
            }
         }
      }

      // A deletion reaches the callbacks through onCancel, posted to the main thread like the
      // other two reports, with the deleted value passed as given.
      override fun onDeleted(value: Any) {
         mainHandler.post{
            for (listener in listeners) {
               listener.onCancel(value)
            }
         }
      }
   }

   /**
    * Wrapper fields are lateinit and are set only in createDaos, so reading one before that throws
    * UninitializedPropertyAccessException. Instances returned by getInstance have already run
    * createDaos, so every field here is set on them.
    */
   lateinit var userAppDao: UserAppDao
   lateinit var assignmentAppDao: AssignmentAppDao
   lateinit var submissionAppDao: SubmissionAppDao
   lateinit var submissionEventAppDao: SubmissionEventAppDao
   lateinit var submissionMethodAppDao: SubmissionMethodAppDao
   lateinit var schoolSearchStudentAppDao: SchoolSearchStudentAppDao
   lateinit var attendanceStudentMarkAppDao: AttendanceStudentMarkAppDao
   lateinit var attendanceRegisterAppDao: AttendanceRegisterAppDao
   lateinit var attendanceMarkAppDao: AttendanceMarkAppDao
   lateinit var registerOptionAppDao: RegisterOptionAppDao
   lateinit var callAlertAppDao: CallAlertAppDao
   lateinit var classGroupAppDao: ClassGroupAppDao
   lateinit var classYearAppDao: ClassYearAppDao
   lateinit var detentionAppDao: DetentionAppDao
   lateinit var discussionCommentAppDao: DiscussionCommentAppDao
   lateinit var subjectAppDao: SubjectAppDao
   lateinit var announcementEventAppDao: AnnouncementEventAppDao
   lateinit var markingSchemeAppDao: MarkingSchemeAppDao
   lateinit var toDoItemAppDao: ToDoItemAppDao
   lateinit var webLinkAppDao: WebLinkAppDao
   lateinit var attachmentAppDao: AttachmentAppDao
   lateinit var badgeAppDao: BadgeAppDao
   lateinit var bookAppDao: BookAppDao
   lateinit var plannerProgressAppDao: PlannerProgressAppDao
   lateinit var premiumPackageAppDao: PremiumPackageAppDao
   lateinit var bookstoreBookAppDao: BookstoreBookAppDao
   lateinit var bookstoreContentAppDao: BookstoreContentAppDao
   lateinit var documentAppDao: DocumentAppDao
   lateinit var documentFileAppDao: DocumentFileAppDao
   lateinit var homeworkTrayAppDao: HomeworkTrayAppDao
   lateinit var homeworkTrayTaskAppDao: HomeworkTrayTaskAppDao
   lateinit var notificationItemAppDao: NotificationItemAppDao
   lateinit var insightAppDao: InsightAppDao
   lateinit var kudosEventAppDao: KudosEventAppDao
   lateinit var kudosLookupAppDao: KudosLookupAppDao
   lateinit var kudosParticipantAppDao: KudosParticipantAppDao
   lateinit var kudosReasonAppDao: KudosReasonAppDao
   lateinit var lessonOccurrenceAppDao: LessonOccurrenceAppDao
   lateinit var studentBadgeAppDao: StudentBadgeAppDao
   lateinit var studentPraiseAppDao: StudentPraiseAppDao
   lateinit var studentPraiseSummaryAppDao: StudentPraiseSummaryAppDao
   lateinit var reminderEventAppDao: ReminderEventAppDao
   lateinit var reminderInstanceAppDao: ReminderInstanceAppDao

   //endregion

   //region Overrides

   // AppDatabase hands out each wrapper under its getter; the getter names do not follow the
   // types (see AppDatabase), so each is mapped by the wrapper's type.
   override fun getAccountDao() = attendanceMarkAppDao

   override fun getStatisticsDao() = bookstoreBookAppDao

   override fun getClassDao() = insightAppDao

   override fun getCacheDao() = callAlertAppDao

   override fun getUserDao() = attendanceStudentMarkAppDao

   override fun getAlertDao() = attachmentAppDao

   override fun getRecordDao() = reminderInstanceAppDao

   override fun getPupilDao() = studentBadgeAppDao

   override fun getTokenDao() = studentPraiseAppDao

   override fun getAbsenceDao() = reminderEventAppDao

   override fun getAttendanceDao() = documentAppDao

   override fun getFileDao() = attendanceRegisterAppDao

   override fun getMarkDao() = submissionAppDao

   override fun getAttachmentDao() = discussionCommentAppDao

   override fun getAssessmentDao() = lessonOccurrenceAppDao

   override fun getAnnouncementDao() = registerOptionAppDao

   override fun getLessonDao() = homeworkTrayTaskAppDao

   override fun getDocumentDao() = detentionAppDao

   override fun getEventDao() = premiumPackageAppDao

   override fun getSyncDao() = subjectAppDao

   override fun getSessionDao() = classGroupAppDao

   override fun getHomeworkDao() = submissionEventAppDao

   override fun getSettingsDao() = announcementEventAppDao

   override fun getPreferenceDao() = kudosEventAppDao

   override fun getProfileDao() = userAppDao

   override fun getSchoolDao() = assignmentAppDao

   override fun getReportDao() = toDoItemAppDao

   override fun getDraftDao() = markingSchemeAppDao

   override fun getNoticeDao() = kudosParticipantAppDao

   override fun getLookupDao() = schoolSearchStudentAppDao

   override fun getGroupDao() = bookstoreContentAppDao

   override fun getTimetableDao() = studentPraiseSummaryAppDao

   override fun getStudentDao() = badgeAppDao

   override fun getMessageDao() = kudosLookupAppDao

   override fun getCourseDao() = documentFileAppDao

   override fun getLogDao() = submissionMethodAppDao

   override fun getSchoolYearDao() = homeworkTrayAppDao

   override fun getResourceDao() = kudosReasonAppDao

   override fun getCalendarDao() = webLinkAppDao

   override fun getSubjectDao() = notificationItemAppDao

   override fun getNotificationItemDao() = notificationItemAppDao

   override fun getInsightDao() = insightAppDao

   override fun getToDoItemDao() = toDoItemAppDao

   override fun getCommentDao() = discussionCommentAppDao

   override fun getPraiseDao() = studentPraiseAppDao

   override fun getImportDao() = reminderInstanceAppDao

   override fun getTimelineDao() = subjectAppDao

   override fun getResettableDao() = classGroupAppDao

   override fun getReminderEventDao() = reminderEventAppDao

   override fun getCatalogDao() = lessonOccurrenceAppDao

   override fun getWeblinkDao() = webLinkAppDao

   override fun getFilterDao() = documentFileAppDao

   override fun getAssignmentDao() = assignmentAppDao

   override fun getSubmissionEventDao() = submissionEventAppDao

   /**
    * This getter and the next return the Room DAOs from submissionDao() and documentFileDao()
    * themselves, not the wrappers in submissionAppDao and documentFileAppDao. The objects they
    * return have no changeListener registration from createDaos.
    */
   override fun getSubmissionDao() = submissionDao()

   override fun getDocumentFileDao() = documentFileDao()

   /**
    * Room's clearAllTables deletes every row from every table of this database. It bypasses the
    * wrappers, so changeListener gets no delete reports and no callback is told about the cleared
    * data.
    */
   override fun clear() {
      clearAllTables()
   }

   /**
    * Reading writableDatabase makes Room open the file now, creating or upgrading it if needed,
    * instead of on the first query; the returned handle is discarded. On a first open after a
    * schema version change with no migration, the fallbackToDestructiveMigration set in
    * getInstance means the data is dropped here.
    */
   override fun touchDatabase() {
      openHelper.writableDatabase
   }

   /**
    * Runs callable inside a Room transaction while holding the companion LOCK. Since LOCK is
    * shared by every instance, two users' databases cannot run locked transactions at the same
    * time. Transactions started any other way do not take this lock. Room commits if callable
    * returns, and rolls back and rethrows if it throws. The callable's result is dropped, because
    * this method returns Unit.
    */
   override fun <T> runInTransactionLocked(callable: Callable<T>) {
      synchronized(LOCK) {
         runInTransaction(callable)
      }
   }

   //endregion

   //region Life cycle

   private fun createDaos() {
      // Wrap each Room DAO and listen for its entity changes.
      userAppDao = UserRoomRepo(userDao())
      // Every wrapper gets the same changeListener, so every callback in listeners hears changes
      // from all wrapper types through one path. Each wrapper is assigned to its field before
      // addListener is called on it.
      userAppDao.addListener(changeListener)
      assignmentAppDao = AssignmentRepository(assignmentDao())
      assignmentAppDao.addListener(changeListener)
      submissionAppDao = SubmissionRepository(submissionDao())
      submissionAppDao.addListener(changeListener)
      submissionEventAppDao = SubmissionEventRepository(submissionEventDao())
      submissionEventAppDao.addListener(changeListener)
      submissionMethodAppDao = SubmissionMethodRepository(submissionMethodDao())
      submissionMethodAppDao.addListener(changeListener)
      schoolSearchStudentAppDao = StudentSearchRepositoryImpl(studentSearchDao())
      schoolSearchStudentAppDao.addListener(changeListener)
      attendanceStudentMarkAppDao = AttendanceStudentMarkRoomRepo(attendanceStudentMarkDao())
      attendanceStudentMarkAppDao.addListener(changeListener)
      attendanceRegisterAppDao = AttendanceRegisterRoomRepo(attendanceRegisterDao())
      attendanceRegisterAppDao.addListener(changeListener)
      attendanceMarkAppDao = AttendanceMarkRoomRepo(attendanceMarkDao())
      attendanceMarkAppDao.addListener(changeListener)
      registerOptionAppDao = RegisterOptionRoomRepo(registerOptionDao())
      registerOptionAppDao.addListener(changeListener)
      callAlertAppDao = CallAlertRepository(callAlertDao())
      callAlertAppDao.addListener(changeListener)
      classGroupAppDao = ClassGroupRepository(classGroupDao())
      classGroupAppDao.addListener(changeListener)
      // No AppDatabase getter above returns classYearAppDao, so it is reached only through this
      // public field.
      classYearAppDao = ClassYearRepository(classYearDao())
      classYearAppDao.addListener(changeListener)
      detentionAppDao = DetentionRepository(detentionDao())
      detentionAppDao.addListener(changeListener)
      discussionCommentAppDao = DiscussionCommentRepository(discussionCommentDao())
      discussionCommentAppDao.addListener(changeListener)
      subjectAppDao = SubjectRepository(subjectDao())
      subjectAppDao.addListener(changeListener)
      announcementEventAppDao = AnnouncementEventRepository(announcementEventDao())
      announcementEventAppDao.addListener(changeListener)
      markingSchemeAppDao = MarkingSchemeRepository(markingSchemeDao())
      markingSchemeAppDao.addListener(changeListener)
      toDoItemAppDao = ToDoItemRepository(toDoItemDao())
      toDoItemAppDao.addListener(changeListener)
      webLinkAppDao = WebLinkRoomRepo(webLinkDao())
      webLinkAppDao.addListener(changeListener)
      attachmentAppDao = AttachmentRepository(attachmentDao())
      attachmentAppDao.addListener(changeListener)
      badgeAppDao = BadgeRepositoryImpl(badgeDao())
      badgeAppDao.addListener(changeListener)
      // No getter returns bookAppDao or plannerProgressAppDao either; callers use their public
      // fields.
      bookAppDao = BookRepositoryImpl(bookDao())
      bookAppDao.addListener(changeListener)
      plannerProgressAppDao = PlannerProgressRepository(plannerProgressDao())
      plannerProgressAppDao.addListener(changeListener)
      premiumPackageAppDao = PremiumPackageRoomRepo(premiumPackageDao())
      premiumPackageAppDao.addListener(changeListener)
      bookstoreBookAppDao = BookstoreBookRepositoryImpl(bookstoreBookDao())
      bookstoreBookAppDao.addListener(changeListener)
      bookstoreContentAppDao = BookstoreContentRepositoryImpl(bookstoreContentDao())
      bookstoreContentAppDao.addListener(changeListener)
      documentAppDao = DocumentRepository(documentDao())
      documentAppDao.addListener(changeListener)
      documentFileAppDao = DocumentFileRoomRepo(documentFileDao())
      documentFileAppDao.addListener(changeListener)
      homeworkTrayAppDao = HomeworkTrayRoomRepo(homeworkTrayDao())
      homeworkTrayAppDao.addListener(changeListener)
      homeworkTrayTaskAppDao = HomeworkTrayTaskRoomRepo(homeworkTrayTaskDao())
      homeworkTrayTaskAppDao.addListener(changeListener)
      notificationItemAppDao = NotificationItemRepository(notificationItemDao())
      notificationItemAppDao.addListener(changeListener)
      insightAppDao = InsightRepositoryImpl(insightDao())
      insightAppDao.addListener(changeListener)
      kudosEventAppDao = KudosEventRepositoryImpl(kudosEventDao())
      kudosEventAppDao.addListener(changeListener)
      kudosLookupAppDao = KudosLookupRepositoryImpl(kudosLookupDao())
      kudosLookupAppDao.addListener(changeListener)
      kudosParticipantAppDao = KudosParticipantRepositoryImpl(kudosParticipantDao())
      kudosParticipantAppDao.addListener(changeListener)
      kudosReasonAppDao = KudosReasonRepository(kudosReasonDao())
      kudosReasonAppDao.addListener(changeListener)
      lessonOccurrenceAppDao = LessonOccurrenceRepository(lessonOccurrenceDao())
      lessonOccurrenceAppDao.addListener(changeListener)
      studentBadgeAppDao = StudentBadgeRepositoryImpl(studentBadgeDao())
      studentBadgeAppDao.addListener(changeListener)
      studentPraiseAppDao = StudentPraiseRepositoryImpl(studentPraiseDao())
      studentPraiseAppDao.addListener(changeListener)
      studentPraiseSummaryAppDao = StudentPraiseSummaryRepository(studentPraiseSummaryDao())
      studentPraiseSummaryAppDao.addListener(changeListener)
      reminderEventAppDao = ReminderEventRoomRepo(reminderEventDao())
      reminderEventAppDao.addListener(changeListener)
      reminderInstanceAppDao = ReminderInstanceRoomRepo(reminderInstanceDao())
      reminderInstanceAppDao.addListener(changeListener)
   }

   //endregion

   //region Room DAOs

   abstract fun announcementEventDao(): AnnouncementEventDao

   /**
    * Room generates the body of each abstract accessor in the subclass it builds for this class.
    * createDaos calls every one once and wraps the result. Changes made through a Room DAO that is
    * not wrapped do not reach changeListener.
    */
   abstract fun assignmentDao(): AssignmentDao

   abstract fun attachmentDao(): AttachmentDao

   abstract fun attendanceMarkDao(): AttendanceMarkDao

   abstract fun attendanceRegisterDao(): AttendanceRegisterDao

   abstract fun attendanceStudentMarkDao(): AttendanceStudentMarkDao

   abstract fun badgeDao(): BadgeDao

   abstract fun bookDao(): BookDao

   abstract fun bookstoreBookDao(): BookstoreBookDao

   abstract fun bookstoreContentDao(): BookstoreContentDao

   abstract fun callAlertDao(): CallAlertDao

   abstract fun classGroupDao(): ClassGroupDao

   abstract fun classYearDao(): ClassYearDao

   abstract fun detentionDao(): DetentionDao

   abstract fun discussionCommentDao(): DiscussionCommentDao

   abstract fun documentFileDao(): DocumentFileDao

   abstract fun documentDao(): DocumentDao

   /**
    * HomeworkTrayDao here is the import alias for HomeworkTrayDao2; HomeworkTrayRoomRepo wraps it
    * in createDaos.
    */
   abstract fun homeworkTrayDao(): HomeworkTrayDao

   abstract fun homeworkTrayTaskDao(): HomeworkTrayTaskDao

   abstract fun insightDao(): InsightDao

   abstract fun kudosEventDao(): KudosEventDao

   abstract fun kudosLookupDao(): KudosLookupDao

   abstract fun kudosParticipantDao(): KudosParticipantDao

   abstract fun kudosReasonDao(): KudosReasonDao

   abstract fun lessonOccurrenceDao(): LessonOccurrenceDao

   abstract fun markingSchemeDao(): MarkingSchemeDao

   /**
    * NotificationItemDao is the import alias for NotificationDao. notificationItemAppDao wraps it
    * and is served by both getSubjectDao and getNotificationItemDao.
    */
   abstract fun notificationItemDao(): NotificationItemDao

   abstract fun plannerProgressDao(): PlannerProgressDao

   abstract fun premiumPackageDao(): PremiumPackageDao

   abstract fun registerOptionDao(): RegisterOptionDao

   abstract fun reminderEventDao(): ReminderEventDao

   abstract fun reminderInstanceDao(): ReminderInstanceDao

   /**
    * StudentSearchDao is the import alias for SchoolSearchStudentDao. The wrapper built from it is
    * stored in schoolSearchStudentAppDao and returned by getLookupDao.
    */
   abstract fun studentSearchDao(): StudentSearchDao

   abstract fun studentBadgeDao(): StudentBadgeDao

   abstract fun studentPraiseDao(): StudentPraiseDao

   abstract fun studentPraiseSummaryDao(): StudentPraiseSummaryDao

   abstract fun subjectDao(): SubjectDao

   abstract fun submissionEventDao(): SubmissionEventDao

   abstract fun submissionMethodDao(): SubmissionMethodDao

   abstract fun submissionDao(): SubmissionDao

   abstract fun toDoItemDao(): ToDoItemDao

   abstract fun userDao(): UserDao

   abstract fun webLinkDao(): WebLinkDao

   //endregion

   companion object {

      /**
       * Lives in the companion, so one object is shared by all instances and all user ids. Being
       * private, it is used only by runInTransactionLocked; getInstance locks on the class object
       * instead, so creation and locked transactions do not block each other.
       */
      private val LOCK = Any()

      // One database per id, created on first use.
      private val INSTANCES = Hashtable<Long, AppRoomDatabase>()

      /**
       * Returns the cached database for userId, or builds one. The first lookup runs without the
       * class lock. Only on a miss does it lock AppRoomDatabase::class.java and look again, so two
       * threads asking for the same new id get a single database. INSTANCES is private and only
       * written here, so a built database stays cached for the life of the process.
       */
      fun getInstance(app: AppEnvironment, userId: Long): AppRoomDatabase {
         return INSTANCES[userId] ?: synchronized(AppRoomDatabase::class.java) {
            // The file name embeds the id, so userId 42 gives smhw_42.sqlite and each user has a
            // separate file. PreferenceMigration is registered as a Room callback with that user's
            // preferences and id. fallbackToDestructiveMigration makes Room drop and recreate
            // tables when the schema version changes with no migration path.
            // allowMainThreadQueries stops Room from rejecting queries run on the main thread.
            INSTANCES[userId] ?: Room.databaseBuilder(app.background.context, AppRoomDatabase::class.java, "smhw_$userId.sqlite")
               .addCallback(PreferenceMigration(app.background.preferences, userId))
               .fallbackToDestructiveMigration()
               .allowMainThreadQueries()
               .build()
               .also {
                  // createDaos runs before the instance is put in INSTANCES. So a thread that
                  // finds the instance through the unlocked first lookup never sees unset lateinit
                  // wrappers or wrappers missing their listener.
                  it.createDaos()
                  // Storing under the id completes the cache. Later calls with the same id return
                  // this instance from the first lookup without taking the lock.
                  INSTANCES[userId] = it
               }
         }
      }
   }
}
