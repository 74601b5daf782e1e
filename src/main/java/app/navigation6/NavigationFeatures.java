/*
 * Builds ordered lists of BottomFeature objects from an account id, an optional profile and, for
 * some groups, a user type. Each method creates fresh feature instances and wraps the ids and
 * profile in the argument class each feature expects. It passes a false flag to each feature and
 * the profile's avatar URL to those that take one. The single shared instance holds no state, so
 * the methods can be called in any order.
 */
package app.navigation6;

import app.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.navigation2.ClassGroupArguments;
import app.navigation2.ContainerFeature;
import app.navigation2.ContainerFeatureArgs;
import app.navigation2.DeepLinkArgs;
import app.navigation2.FeatureAccessArgs;
import app.navigation2.FeatureAccessArgs2;
import app.navigation2.FeatureAccessArgs3;
import app.navigation2.FeatureAccessArguments;
import app.navigation2.JetpackArgs;
import app.navigation2.ProfileArgs;
import app.navigation2.ProfileFeatureArgs;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.UserType;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.AttendanceStudentListBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.AttendanceTeacherClassesBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.DashboardBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.HomeBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.KudosStudentListBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.KudosTeacherClassesBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.MyClassesBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.NoticesBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.SettingsBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.TeacherDashboardBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.TodosBottomAppFeature;
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.UpdatesBottomAppFeature;

public final class NavigationFeatures {

    /**
     * This instance is stateless, and the private constructor keeps it the only one.
     */
    public static final NavigationFeatures INSTANCE = new NavigationFeatures();

    private NavigationFeatures() {
    }

    /**
     * Returns the teacher-classes feature followed by the student-list feature. A null profile
     * gives a null avatar URL and is passed on as null.
     */
    public final List<BottomFeature> getAttendanceFeatures(long accountId, Profile profile) {
        String userAvatarImageUrl = profile != null ? profile.getUserAvatarImageUrl() : null;

        return CollectionUtils.listOf(
                new AttendanceTeacherClassesBottomAppFeature(
                        new FeatureAccessArgs3(accountId, profile),
                        false,
                        userAvatarImageUrl),
                new AttendanceStudentListBottomAppFeature(
                        new ContainerFeatureArgs(accountId, ContainerFeature.ATTENDANCE, profile),
                        false,
                        userAvatarImageUrl)
        );
    }

    /**
     * Has the same two-entry shape as the attendance list, except that the first entry takes
     * ProfileArgs and the container is ContainerFeature.KUDOS.
     */
    public final List<BottomFeature> getKudosFeatures(long accountId, Profile profile) {
        String userAvatarImageUrl = profile != null ? profile.getUserAvatarImageUrl() : null;

        return CollectionUtils.listOf(
                new KudosTeacherClassesBottomAppFeature(
                        new ProfileArgs(accountId, profile),
                        false,
                        userAvatarImageUrl),
                new KudosStudentListBottomAppFeature(
                        new ContainerFeatureArgs(accountId, ContainerFeature.KUDOS, profile),
                        false,
                        userAvatarImageUrl)
        );
    }

    /**
     * Returns an empty list unless both userType and profile are non-null. Otherwise it returns
     * four entries in this order: home, notices, updates, settings.
     */
    public final List<BottomFeature> getHomeFeatures(long accountId, UserType userType, Profile profile) {
        List<BottomFeature> bottomAppFeatures = new ArrayList<>();

        if (userType != null && profile != null) {
            String userAvatarImageUrl = profile.getUserAvatarImageUrl();

            // The home entry gets no avatar URL, and its argument object gets null as its third
            // value.
            JetpackArgs jetpackArgs = new JetpackArgs(accountId, profile, null);
            bottomAppFeatures.add(new HomeBottomAppFeature(jetpackArgs, userType, false));

            // The notices and updates entries are keyed by profile.getId() rather than by
            // accountId.
            bottomAppFeatures.add(new NoticesBottomAppFeature(
                    new ProfileFeatureArgs(profile.getId(), profile),
                    userType,
                    false,
                    userAvatarImageUrl));

            // The updates entry also carries the profile's school-call-alerts setting.
            bottomAppFeatures.add(new UpdatesBottomAppFeature(
                    new FeatureAccessArgs2(profile.getId(), profile.isSchoolCallAlertsEnabled(), profile),
                    userType,
                    false,
                    userAvatarImageUrl));

            // The settings entry needs neither the profile nor the user type, only the account id.
            bottomAppFeatures.add(new SettingsBottomAppFeature(new DeepLinkArgs(accountId, null), false));
        }

        return bottomAppFeatures;
    }

    /**
     * Chooses entries by user type. PARENT gets the dashboard and then to-dos; EMPLOYEE gets the
     * teacher dashboard and then my-classes; any other value, null included, gets an empty list.
     */
    public final List<BottomFeature> getDashboardFeatures(long accountId, UserType userType, Profile profile) {
        // The avatar URL is read before branching, so it is computed even when the list ends up
        // empty.
        String userAvatarImageUrl = profile != null ? profile.getUserAvatarImageUrl() : null;
        List<BottomFeature> bottomAppFeatures = new ArrayList<>();

        if (userType == UserType.PARENT) {
            bottomAppFeatures.add(new DashboardBottomAppFeature(
                    new FeatureAccessArguments(accountId, profile),
                    userType, false, userAvatarImageUrl));

            // Both the to-dos entry and the teacher-dashboard entry pass ClassGroupArguments with
            // 0 and three nulls after the account and the profile.
            bottomAppFeatures.add(new TodosBottomAppFeature(
                    new ClassGroupArguments(accountId, profile, 0, null, null, null),
                    userType,
                    false,
                    userAvatarImageUrl));

        } else if (userType == UserType.EMPLOYEE) {
            bottomAppFeatures.add(new TeacherDashboardBottomAppFeature(
                    new ClassGroupArguments(accountId, profile, 0, null, null, null),
                    userType,
                    false,
                    userAvatarImageUrl));

            // FeatureAccessArgs here takes an extra false flag after the profile.
            bottomAppFeatures.add(new MyClassesBottomAppFeature(
                    new FeatureAccessArgs(accountId, profile, false),
                    userType,
                    false,
                    userAvatarImageUrl));
        }

        return bottomAppFeatures;
    }
}
