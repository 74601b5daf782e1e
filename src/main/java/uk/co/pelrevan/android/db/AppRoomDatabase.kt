package uk.co.pelrevan.android.db

import android.os.Handler
import android.os.Looper
import androidx.room.Room
import androidx.room.RoomDatabase
import android.AppEnvironment
import appdao.AnnouncementEventAppDao
import app.data.repo.AnnouncementEventRepository
import appdao.AssignmentAppDao
import app.data.repo.AssignmentRepository
import appdao.AttachmentAppDao
import app.data.repo.AttachmentRepository
import appdao.AttendanceMarkAppDao
import app.data.repo.AttendanceMarkRoomRepo
import appdao.AttendanceRegisterAppDao
import app.data.repo.AttendanceRegisterRoomRepo
import appdao.AttendanceStudentMarkAppDao
import app.data.repo.AttendanceStudentMarkRoomRepo
import appdao.BadgeAppDao
import app.data.repo.BadgeRepositoryImpl
import appdao.BaseAppDao
import appdao.BookAppDao
import app.data.repo.BookRepositoryImpl
import appdao.BookstoreBookAppDao
import app.data.repo.BookstoreBookRepositoryImpl
import appdao.BookstoreContentAppDao
import app.data.repo.BookstoreContentRepositoryImpl
import appdao.CallAlertAppDao
import app.data.repo.CallAlertRepository
import appdao.ClassGroupAppDao
import app.data.repo.ClassGroupRepository
import appdao.ClassYearAppDao
import app.data.repo.ClassYearRepository
import appdao.DetentionAppDao
import app.data.repo.DetentionRepository
import appdao.DiscussionCommentAppDao
import app.data.repo.DiscussionCommentRepository
import appdao.DocumentAppDao
import appdao.DocumentFileAppDao
import app.data.repo.DocumentFileRoomRepo
import app.data.repo.DocumentRepository
import appdao.HomeworkTrayAppDao
import app.data.repo.HomeworkTrayRoomRepo
import appdao.HomeworkTrayTaskAppDao
import app.data.repo.HomeworkTrayTaskRoomRepo
import appdao.InsightAppDao
import app.data.repo.InsightRepositoryImpl
import appdao.KudosEventAppDao
import app.data.repo.KudosEventRepositoryImpl
import appdao.KudosLookupAppDao
import app.data.repo.KudosLookupRepositoryImpl
import appdao.KudosParticipantAppDao
import app.data.repo.KudosParticipantRepositoryImpl
import appdao.KudosReasonAppDao
import app.data.repo.KudosReasonRepository
import appdao.LessonOccurrenceAppDao
import app.data.repo.LessonOccurrenceRepository
import appdao.MarkingSchemeAppDao
import app.data.repo.MarkingSchemeRepository
import appdao.NotificationItemAppDao
import app.data.repo.NotificationItemRepository
import appdao.PlannerProgressAppDao
import app.data.repo.PlannerProgressRepository
import appdao.PremiumPackageAppDao
import app.data.repo.PremiumPackageRoomRepo
import appdao.RegisterOptionAppDao
import app.data.repo.RegisterOptionRoomRepo
import appdao.ReminderEventAppDao
import app.data.repo.ReminderEventRoomRepo
import appdao.ReminderInstanceAppDao
import app.data.repo.ReminderInstanceRoomRepo
import appdao.SchoolSearchStudentAppDao
import appdao.StudentBadgeAppDao
import app.data.repo.StudentBadgeRepositoryImpl
import appdao.StudentPraiseAppDao
import app.data.repo.StudentPraiseRepositoryImpl
import appdao.StudentPraiseSummaryAppDao
import app.data.repo.StudentPraiseSummaryRepository
import app.data.repo.StudentSearchRepositoryImpl
import appdao.SubjectAppDao
import app.data.repo.SubjectRepository
import appdao.SubmissionAppDao
import appdao.SubmissionEventAppDao
import app.data.repo.SubmissionEventRepository
import appdao.SubmissionMethodAppDao
import app.data.repo.SubmissionMethodRepository
import app.data.repo.SubmissionRepository
import appdao.ToDoItemAppDao
import app.data.repo.ToDoItemRepository
import appdao.UserAppDao
import app.data.repo.UserRoomRepo
import appdao.WebLinkAppDao
import app.data.repo.WebLinkRoomRepo
import app.migrations.PreferenceMigration
import roomdao.AnnouncementEventDao
import roomdao.AssignmentDao
import roomdao.AttachmentDao
import app.db.dao.AttendanceMarkDao
import roomdao.AttendanceRegisterDao
import app.db.dao.AttendanceStudentMarkDao
import app.db.dao.BadgeDao
import app.db.dao.BookDao
import app.db.dao.BookstoreBookDao
import app.db.dao.BookstoreContentDao
import roomdao.CallAlertDao
import app.db.dao.ClassGroupDao
import roomdao.ClassYearDao
import roomdao.DetentionDao
import roomdao.DiscussionCommentDao
import roomdao.DocumentDao
import app.db.dao.DocumentFileDao
import app.db.dao.HomeworkTrayDao
import roomdao.HomeworkTrayTaskDao
import roomdao.InsightDao
import roomdao.KudosEventDao
import app.db.dao.KudosLookupDao
import roomdao.KudosParticipantDao
import app.db.dao.KudosReasonDao
import app.db.dao.LessonOccurrenceDao
import roomdao.MarkingSchemeDao
import app.data.repo.NotificationItemDao
import app.db.dao.PlannerProgressDao
import app.db.dao.PremiumPackageDao
import app.db.dao.RegisterOptionDao
import roomdao.ReminderEventDao
import app.db.dao.ReminderInstanceDao
import roomdao.StudentBadgeDao
import roomdao.StudentPraiseDao
import roomdao.StudentPraiseSummaryDao
import roomdao.StudentSearchDao
import app.db.dao.SubjectDao
import roomdao.SubmissionDao
import roomdao.SubmissionEventDao
import roomdao.SubmissionMethodDao
import roomdao.ToDoItemDao
import roomdao.UserDao
import roomdao.WebLinkDao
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
    * Listeners are only read inside callbacks posted to the main looper. A plain HashSet means
    * each listener is held once, and iteration order is not fixed. Code that changes this set off
    * the main thread can race with that iteration.
    */
   private val listeners = HashSet<AppDatabase.TransactionCallback>()

   // Forwards entity changes reported by the DAOs to the listeners on the main thread.
   private val changeListener = object : BaseAppDao.Listener {

      // Called by whichever thread ran the insert. The loop is posted to the main handler, so
      // listeners always run on the main thread, after the current main-thread message finishes.
      // Each insert posts one message, and the calls arrive in the order they were posted.
      override fun onInserted(value: Any) {
         mainHandler.post{
            for (listener in listeners) {
               listener.onSuccess(value)
            }
         }
      }

      // Same hand-off to the main thread as inserts, one posted message per update.
      override fun onUpdated(value: Any) {
         mainHandler.post{
            for (listener in listeners) {
               listener.onFailure(value)
            }
         }
      }

      // Same hand-off to the main thread as inserts, one posted message per delete.
      override fun onDeleted(value: Any) {
         mainHandler.post{
            for (listener in listeners) {
               listener.onCancel(value)
            }
         }
      }
   }

   /**
    * All wrappers are lateinit and are assigned only in createDaos(). Reading one on an instance
    * that did not come from getInstance throws UninitializedPropertyAccessException.
    */
   override lateinit var userAppDao: UserAppDao
   override lateinit var assignmentAppDao: AssignmentAppDao
   override lateinit var submissionAppDao: SubmissionAppDao
   override lateinit var submissionEventAppDao: SubmissionEventAppDao
   override lateinit var submissionMethodAppDao: SubmissionMethodAppDao
   override lateinit var schoolSearchStudentAppDao: SchoolSearchStudentAppDao
   override lateinit var attendanceStudentMarkAppDao: AttendanceStudentMarkAppDao
   override lateinit var attendanceRegisterAppDao: AttendanceRegisterAppDao
   override lateinit var attendanceMarkAppDao: AttendanceMarkAppDao
   override lateinit var registerOptionAppDao: RegisterOptionAppDao
   override lateinit var callAlertAppDao: CallAlertAppDao
   override lateinit var classGroupAppDao: ClassGroupAppDao
   /**
    * Not an override, so this wrapper is reachable only through the concrete database type, not
    * through AppDatabase. The same holds for bookAppDao and plannerProgressAppDao.
    */
   lateinit var classYearAppDao: ClassYearAppDao
   override lateinit var detentionAppDao: DetentionAppDao
   override lateinit var discussionCommentAppDao: DiscussionCommentAppDao
   override lateinit var subjectAppDao: SubjectAppDao
   override lateinit var announcementEventAppDao: AnnouncementEventAppDao
   override lateinit var markingSchemeAppDao: MarkingSchemeAppDao
   override lateinit var toDoItemAppDao: ToDoItemAppDao
   override lateinit var webLinkAppDao: WebLinkAppDao
   override lateinit var attachmentAppDao: AttachmentAppDao
   override lateinit var badgeAppDao: BadgeAppDao
   lateinit var bookAppDao: BookAppDao
   lateinit var plannerProgressAppDao: PlannerProgressAppDao
   override lateinit var premiumPackageAppDao: PremiumPackageAppDao
   override lateinit var bookstoreBookAppDao: BookstoreBookAppDao
   override lateinit var bookstoreContentAppDao: BookstoreContentAppDao
   override lateinit var documentAppDao: DocumentAppDao
   override lateinit var documentFileAppDao: DocumentFileAppDao
   override lateinit var homeworkTrayAppDao: HomeworkTrayAppDao
   override lateinit var homeworkTrayTaskAppDao: HomeworkTrayTaskAppDao
   override lateinit var notificationItemAppDao: NotificationItemAppDao
   override lateinit var insightAppDao: InsightAppDao
   override lateinit var kudosEventAppDao: KudosEventAppDao
   override lateinit var kudosLookupAppDao: KudosLookupAppDao
   override lateinit var kudosParticipantAppDao: KudosParticipantAppDao
   override lateinit var kudosReasonAppDao: KudosReasonAppDao
   override lateinit var lessonOccurrenceAppDao: LessonOccurrenceAppDao
   override lateinit var studentBadgeAppDao: StudentBadgeAppDao
   override lateinit var studentPraiseAppDao: StudentPraiseAppDao
   override lateinit var studentPraiseSummaryAppDao: StudentPraiseSummaryAppDao
   override lateinit var reminderEventAppDao: ReminderEventAppDao
   override lateinit var reminderInstanceAppDao: ReminderInstanceAppDao

   //endregion

   //region Overrides

   override fun touchDatabase() {
      d0().K0()
   }

   /**
    * LOCK lives in the companion, so it is shared by every per-user database. Locked transactions
    * therefore run one at a time across all users, not just within one database. The callable's
    * result is discarded.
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
      // Each wrapper is registered with the same changeListener. Its changes then reach every
      // listener of this database, whichever entity type changed. A wrapper added to createDaos
      // without this call would change data silently.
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

   abstract fun homeworkTrayDao(): HomeworkTrayDao

   abstract fun homeworkTrayTaskDao(): HomeworkTrayTaskDao

   abstract fun insightDao(): InsightDao

   abstract fun kudosEventDao(): KudosEventDao

   abstract fun kudosLookupDao(): KudosLookupDao

   abstract fun kudosParticipantDao(): KudosParticipantDao

   abstract fun kudosReasonDao(): KudosReasonDao

   abstract fun lessonOccurrenceDao(): LessonOccurrenceDao

   abstract fun markingSchemeDao(): MarkingSchemeDao

   abstract fun notificationItemDao(): NotificationItemDao

   abstract fun plannerProgressDao(): PlannerProgressDao

   abstract fun premiumPackageDao(): PremiumPackageDao

   abstract fun registerOptionDao(): RegisterOptionDao

   abstract fun reminderEventDao(): ReminderEventDao

   abstract fun reminderInstanceDao(): ReminderInstanceDao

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
       * A single monitor object for the whole process, used only by runInTransactionLocked.
       */
      private val LOCK = Any()

      // One database per id, created on first use.
      private val INSTANCES = Hashtable<Long, AppRoomDatabase>()

      /**
       * Returns the cached database for userId, or builds it on first use. Each userId gets its
       * own file named from the id, for example 42 gives "smhw_42.sqlite". Repeated calls with the
       * same id return the same instance for the life of the process, because entries are never
       * removed.
       */
      fun getInstance(app: AppEnvironment, userId: Long): AppRoomDatabase {
         // The first lookup runs without the class lock, so calls for ids already cached never
         // block. Hashtable makes that unlocked read itself synchronized.
         return INSTANCES[userId] ?: synchronized(AppRoomDatabase::class.java) {
            // A second lookup inside the lock stops two threads that missed together from both
            // building a database for the same id. Only the first to enter the lock builds it, and
            // the other receives the cached instance.
            INSTANCES[userId] ?: Room.databaseBuilder(app.background.context, AppRoomDatabase::class.java, "smhw_$userId.sqlite")
               .a(PreferenceMigration(app.background.preferences, userId))
               .e()
               .d()
               .also {
                  // The wrappers must exist before the instance is published. Any caller that then
                  // finds it in INSTANCES, even through the unlocked read, sees all lateinit
                  // wrappers assigned. Swapping these two lines would let another thread get a
                  // database whose wrappers are not yet set.
                  it.createDaos()
                  // The map is written only here, under the class lock. A build that throws leaves
                  // nothing cached, so the next call tries again.
                  INSTANCES[userId] = it
               }
         }
      }
   }
}
