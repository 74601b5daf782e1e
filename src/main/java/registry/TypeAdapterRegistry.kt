/*
 * Maps event and screen classes to an ItemFilter handler for each, keyed by the string that each
 * class's Class.getName returns. The constructor fills a private HashMap with 58 entries, each a
 * new handler built with the same AnalyticsTracker, and getAdapter later finds one entry by that
 * string. The map is written only during construction, so every lookup for a given class returns
 * the same handler instance, and a class with no entry yields null.
 */
package registry

import app.analytics.AppRateBanner
import app.analytics.AppVersionNotSupported
import app.analytics.FensaDexAdTapped as ClassesAdTapped
import app.analytics.CommentAdded
import app.analytics.GradeAddedMapper
import app.analytics.HomeworkSubmittedOnlineMapper
import app.analytics.IapNonSubscriberPlanCtaTapped
import app.analytics.IapNonSubscriberScCtaTapped
import app.analytics.IapNonSubscriberSettingsTapped
import app.analytics.IapNonSubscriberSubPurchased
import app.analytics.IapNonSubscriberSupportTapped
import app.analytics.IapNonSubscriberUpgradeDashboardMapper
import app.analytics.IapSubUpgradeTapped
import app.analytics.IapSubUpgradeTodoTapped
import app.analytics.LoginAttemptMapper
import app.analytics.IgnoredEventA as LogoutEventMapper
import app.analytics.LogoutMapper
import app.analytics.NoOpBundleMapper
import app.analytics.NonSubscriberMenuMapper
import app.analytics.NonSubscriberUpgradeCtaMapper
import app.analytics.NonSubscriberUpgradeTappedMapper
import app.analytics.NonSubscriberUpgradeTodoMapper
import app.analytics.OverlayActionMapper
import app.analytics.OverlayCloseMapper
import app.analytics.ParentDashboardBannerCtaMapper
import app.analytics.ParentDashboardBannerDismissedMapper
import app.analytics.ParentTaskBannerCtaTapped
import app.analytics.ParentTaskBannerDismissed
import app.analytics.ParentTodoBannerCtaTapped
import app.analytics.ParentTodoBannerDismissed
import app.analytics.PasswordReset
import app.analytics.ProfilePictureChanged
import app.analytics.QuizOrBelveViaCompleted
import app.analytics.ReminderCreated
import app.analytics.ServerErrorBanner
import app.analytics.IgnoredEventB as SessionEventMapper
import app.analytics.ShareTask
import app.analytics.StatusAdded
import app.analytics.SubAlreadyBoughtMapper
import app.analytics.SubDashboardMapper
import app.analytics.SubMenuMapper
import app.analytics.SubMissingReceiptMapper
import app.analytics.SubNotFoundMapper
import app.analytics.SubPlanCtaMapper
import app.analytics.SubPurchaseCanceledMapper
import app.analytics.SubPurchaseFailedMapper
import app.analytics.SubPurchasedMapper
import app.analytics.SubResubmitMapper
import app.analytics.SubScCtaMapper
import app.analytics.SubSettingsMapper
import app.analytics.SubSupportMapper
import app.analytics.SubUpgradeCtaMapper
import app.analytics.TaskPublished
import app.analytics.TaskUpdated
import app.analytics.TodoItemToggled
import app.analytics.TokenRefresh
import app.analytics.ViewTaskPdf
import app.analytics.WidgetAdded
import app.analytics.events.AccountDeleteScreen
import app.analytics.events.AccountLinkScreen
import app.analytics.events.AccountScreen
import app.analytics.events.AddressScreen
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AuthSession
import app.analytics.events.CodeScreen
import app.analytics.events.CounterScreen
import app.analytics.events.CountedItemScreen
import app.analytics.events.DashboardDetailScreen
import app.analytics.events.DefaultAnalyticsEvent
import app.analytics.events.DiaryScreen
import app.analytics.events.FilterScreen
import app.analytics.events.GradeAddedEvent
import app.analytics.events.GradesScreen
import app.analytics.events.GroupScreen
import app.analytics.events.HelpScreen
import app.analytics.events.HomeScreen
import app.analytics.events.HomeworkSubmittedOnlineEvent
import app.analytics.events.InboxScreen
import app.analytics.events.IndexScreen
import app.analytics.events.JoinScreen
import app.analytics.events.KeypadScreen
import app.analytics.events.LessonScreen
import app.analytics.events.LoginEvent
import app.analytics.events.LogoutEvent
import app.analytics.events.MessageScreen
import app.analytics.events.NameScreen
import app.analytics.events.NoticeScreen
import app.analytics.events.NonSubscriberSubPurchasedEvent
import app.analytics.events.NonSubscriberUpgradeDashboardTappedEvent
import app.analytics.events.PasswordResetEvent
import app.analytics.events.PhoneScreen
import app.analytics.events.PinEntryScreen
import app.analytics.events.PinScreen
import app.analytics.events.PracticeResultScreen
import app.analytics.events.PremiumViewEvent
import app.analytics.events.ProgressCaptionScreen
import app.analytics.events.RepeatScreen
import app.analytics.events.ReportScreen
import app.analytics.events.ReviewPromptScreen
import app.analytics.events.SchoolNameScreen
import app.analytics.events.SearchScreen
import app.analytics.events.SelectableItemScreen
import app.analytics.events.SessionEvent
import app.analytics.events.StandardClickEvent
import app.analytics.events.SubMissingReceiptEvent
import app.analytics.events.SubNotFoundEvent
import app.analytics.events.SubPurchaseCanceledEvent
import app.analytics.events.SubPurchaseFailedEvent
import app.analytics.events.SubResubmitEvent
import app.analytics.events.TaskDetailScreen
import app.analytics.events.TaskNavigationScreen
import app.analytics.events.TaskUpdatedEvent
import app.analytics.events.TextInputScreen
import app.analytics.events.TitledCountScreen
import app.analytics.events.ToggleAnalyticsEvent
import app.analytics.events.ToggleScreen
import app.analytics2.AnalyticsTracker
import app.filter.ItemFilter
import java.util.HashMap

/**
 * helper is not kept as a property; it is passed only into each handler's constructor, so all 58
 * handlers share the one tracker given here.
 */
class TypeAdapterRegistry(helper: AnalyticsTracker) {
    /**
     * The map is keyed by name strings rather than Class objects, so a caller must pass exactly
     * the string Class.getName gives. Matching is by string equality and takes no account of the
     * class hierarchy.
     */
    private val adapters = HashMap<String, ItemFilter>()

    init { 
        // Each line binds one class name to one handler by explicit assignment. The handler for a
        // class is whatever is written here, not anything its name suggests; for example,
        // ReviewPromptScreen's name maps to an AppRateBanner.
        adapters[ReviewPromptScreen::class.java.name]     = AppRateBanner(helper)
        adapters[DiaryScreen::class.java.name]            = AppVersionNotSupported(helper)
        adapters[FilterScreen::class.java.name]           = ViewTaskPdf(helper)
        adapters[GroupScreen::class.java.name]            = ShareTask(helper)
        adapters[HelpScreen::class.java.name]             = ProfilePictureChanged(helper)
        adapters[TaskNavigationScreen::class.java.name]   = CommentAdded(helper)
        adapters[TaskDetailScreen::class.java.name]       = TaskPublished(helper)
        adapters[RepeatScreen::class.java.name]           = ReminderCreated(helper)
        adapters[ProgressCaptionScreen::class.java.name]  = ServerErrorBanner(helper)
        adapters[ReportScreen::class.java.name]           = TokenRefresh(helper)
        adapters[PasswordResetEvent::class.java.name]     = PasswordReset(helper)
        // Every key in this block is a different class, so no assignment replaces another. If a
        // class were listed twice, the HashMap would keep only the later handler.
        adapters[GradeAddedEvent::class.java.name]         = GradeAddedMapper(helper)
        adapters[SubMissingReceiptEvent::class.java.name]  = SubMissingReceiptMapper(helper)
        adapters[SubNotFoundEvent::class.java.name]        = SubNotFoundMapper(helper)
        adapters[SubPurchaseCanceledEvent::class.java.name]= SubPurchaseCanceledMapper(helper)
        adapters[SubPurchaseFailedEvent::class.java.name]  = SubPurchaseFailedMapper(helper)
        adapters[SubResubmitEvent::class.java.name]        = SubResubmitMapper(helper)
        // AccountScreen's name maps to SubAlreadyBoughtMapper. Entries keyed by screen classes and
        // by event classes sit in the same map and are treated alike, since the map sees only
        // their name strings.
        adapters[AccountScreen::class.java.name]           = SubAlreadyBoughtMapper(helper)
        adapters[HomeworkSubmittedOnlineEvent::class.java.name] = HomeworkSubmittedOnlineMapper(helper)
        // AuthSession maps to LoginAttemptMapper, while LoginEvent further down maps to
        // NoOpBundleMapper. The two names are separate keys and are looked up independently.
        adapters[AuthSession::class.java.name]              = LoginAttemptMapper(helper)
        adapters[ToggleScreen::class.java.name]             = LogoutMapper(helper)
        adapters[GradesScreen::class.java.name]             = OverlayActionMapper(helper)
        adapters[HomeScreen::class.java.name]               = OverlayCloseMapper(helper)
        adapters[InboxScreen::class.java.name]              = ParentDashboardBannerCtaMapper(helper)
        adapters[JoinScreen::class.java.name]               = ParentDashboardBannerDismissedMapper(helper)
        adapters[KeypadScreen::class.java.name]             = ParentTaskBannerCtaTapped(helper)
        adapters[LessonScreen::class.java.name]             = ParentTaskBannerDismissed(helper)
        adapters[MessageScreen::class.java.name]            = ParentTodoBannerCtaTapped(helper)
        adapters[NoticeScreen::class.java.name]             = ParentTodoBannerDismissed(helper)
        // ClassesAdTapped is this file's import alias for FensaDexAdTapped, so this entry holds a
        // FensaDexAdTapped instance.
        adapters[PinScreen::class.java.name]                = ClassesAdTapped(helper)
        adapters[SelectableItemScreen::class.java.name]     = StatusAdded(helper)
        adapters[PremiumViewEvent::class.java.name]            = IapNonSubscriberPlanCtaTapped(helper)
        adapters[StandardClickEvent::class.java.name]           = IapNonSubscriberScCtaTapped(helper)
        // SessionEventMapper is the import alias for IgnoredEventB, so the value stored is an
        // IgnoredEventB built with helper.
        adapters[SessionEvent::class.java.name]          = SessionEventMapper(helper)
        adapters[DefaultAnalyticsEvent::class.java.name] = IapNonSubscriberSettingsTapped(
            helper
        )
        adapters[NonSubscriberSubPurchasedEvent::class.java.name] = IapNonSubscriberSubPurchased(
            helper
        )
        // AnalyticsEvent and DefaultAnalyticsEvent each get an entry of their own. Because lookup
        // is by exact name, a class not in this map gets null even if it derives from one of them.
        adapters[AnalyticsEvent::class.java.name] = IapNonSubscriberSupportTapped(
            helper
        )
        adapters[NonSubscriberUpgradeDashboardTappedEvent::class.java.name] =
            IapNonSubscriberUpgradeDashboardMapper(helper)
        adapters[AccountLinkScreen::class.java.name] = NonSubscriberMenuMapper(
            helper
        )

        // All handlers are built eagerly in init, so constructing a registry creates all 58 of
        // them at once, whether or not any is ever looked up.
        adapters[IndexScreen::class.java.name] = NonSubscriberUpgradeTappedMapper(
            helper
        )

        adapters[CounterScreen::class.java.name] = NonSubscriberUpgradeCtaMapper(
            helper
        )

        adapters[DashboardDetailScreen::class.java.name] = NonSubscriberUpgradeTodoMapper(
            helper
        )

        adapters[TextInputScreen::class.java.name] = SubPlanCtaMapper(
            helper
        )
        adapters[SearchScreen::class.java.name] = SubScCtaMapper(helper)
        adapters[LoginEvent::class.java.name] = NoOpBundleMapper(helper)
        adapters[NameScreen::class.java.name] = SubSettingsMapper(helper)
        adapters[CodeScreen::class.java.name] = SubPurchasedMapper(helper)
        adapters[PhoneScreen::class.java.name] = SubSupportMapper(helper)
        adapters[PinEntryScreen::class.java.name] = SubDashboardMapper(helper)
        adapters[SchoolNameScreen::class.java.name] = SubMenuMapper(helper)
        adapters[CountedItemScreen::class.java.name] = IapSubUpgradeTapped(helper)
        adapters[TitledCountScreen::class.java.name] = SubUpgradeCtaMapper(helper)
        adapters[AddressScreen::class.java.name] = IapSubUpgradeTodoTapped(helper)
        adapters[PracticeResultScreen::class.java.name] = QuizOrBelveViaCompleted(helper)
        // LogoutEventMapper is the import alias for IgnoredEventA. It is a different class from
        // LogoutMapper, which is stored under ToggleScreen's name above.
        adapters[LogoutEvent::class.java.name] = LogoutEventMapper(helper)
        adapters[ToggleAnalyticsEvent::class.java.name] = TodoItemToggled(helper)
        adapters[TaskUpdatedEvent::class.java.name] = TaskUpdated(helper)
        // adapters is private and is written only in this block, so a new class gets a handler
        // only by adding a line here.
        adapters[AccountDeleteScreen::class.java.name] = WidgetAdded(helper)
    }

    // Getter: Returns the adapter based on the provided key
    fun getAdapter(key: String): ItemFilter? {
        // The when has only an else branch, so this is a plain map lookup. For example,
        // getAdapter(HomeScreen::class.java.name) returns the OverlayCloseMapper built in init,
        // the same instance on every call, while any string with no entry returns null.
        return when (key) {

            else -> adapters[key]
        }
    }

}
