/*
 * Reads and writes User and Profile through Gson instances that register UserJsonAdapter and
 * ProfileTypeAdapter. Each round-trip test parses a fixed server JSON and checks the derived
 * getters. It then serialises the model with its toJson and parses the result again with the same
 * adapter, comparing field by field. The profile JSON holds several separate server objects, which
 * are merged into one Profile.
 */
package app.json.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SubscriptionPackage;
import uk.co.pelrevan.android.models.UserType;

/**
 * The server's user and profile JSON read into the models and written back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJsonTest {

    /**
     * Covers nested objects, an id list, a string that holds a JSON array, an explicit null and an
     * unknown nested key that the adapter has to skip.
     */
    private static final String USER = "{\"id\":12,\"backend_type\":\"teacher\",\"title\":\"Mr\","
            + "\"forename\":\"Sam\",\"surname\":\"Hill\",\"school_id\":3,\"user_private_info_id\":40,"
            + "\"avatar\":\"https://example.invalid/a.png\",\"school_admin\":true,"
            + "\"class_group_ids\":[5,6],\"student_names\":\"[\\\"Ann\\\"]\","
            + "\"attendance\":{\"attendance_rate\":97.5,\"unauthorised_absences_count\":2},"
            + "\"punctuality\":null,\"unknown_key\":{\"a\":1}}";

    /**
     * Each top-level key is a separate server object whose fields come out on Profile under
     * prefixed getters such as getUserInfoEmail and getUserSettingsPrimaryColor.
     */
    private static final String PROFILE = "{"
            + "\"school\":{\"id\":3,\"name\":\"Hill School\",\"subdomain\":\"hill\",\"documents\":true,"
            + "\"only_positive_kudos_enabled\":true,\"kudos_writeback\":true,\"satchel_apps\":{\"mis\":true}},"
            + "\"user\":{\"id\":21,\"type\":\"parent\",\"school_id\":3,\"forename\":\"Pat\",\"surname\":\"Lee\",\"student_ids\":[7,8]},"
            + "\"user_private_info\":{\"id\":40,\"username\":\"pat\",\"email\":\"pat@example.invalid\",\"package_id\":9},"
            + "\"package\":{\"id\":9,\"name\":\"family\",\"premium_feature_ids\":[1,8]},"
            + "\"user_settings\":{\"id\":4,\"primary_color\":\"#123456\",\"coach_work_minutes\":25}"
            + "}";

    private static Gson userGson() {
        return new GsonBuilder().registerTypeAdapter(User.class, new UserJsonAdapter()).create();
    }

    private static Gson profileGson() {
        return new GsonBuilder().registerTypeAdapter(Profile.class, new ProfileTypeAdapter()).create();
    }

    @Test
    public void userFromServerJsonSurvivesRoundTrip() {
        // The type arrives under backend_type, not type.
        User user = userGson().fromJson(USER, User.class);

        assertEquals(12L, user.getId());
        // backend "teacher" is the employee type
        assertEquals(UserType.EMPLOYEE, user.getReducedType());
        // Only the title and the surname are combined; the forename is left out.
        assertEquals("Mr Hill", user.getSurnameWithTitle());
        assertEquals(Arrays.asList(5L, 6L), user.getClassGroupIds());
        // student_names arrives as a string that contains a JSON array and comes out as a real
        // list.
        assertEquals(Arrays.asList("Ann"), user.getStudentNames());
        assertEquals(97.5, user.getAttendanceRate(), 0.0);
        // punctuality is null in the JSON, yet the late count reads as 0, not null.
        assertEquals(Integer.valueOf(0), user.getLateBeforeRegistrationCount());
        assertTrue(user.isSchoolAdmin());

        // toJson has to write keys that the adapter reads back, or the comparisons below fail.
        User back = userGson().fromJson(user.toJson(), User.class);
        assertEquals(user.getType(), back.getType());
        assertEquals(user.getAvatar(), back.getAvatar());
        assertEquals(user.getClassGroupIds(), back.getClassGroupIds());
        assertEquals(user.getAttendanceRate(), back.getAttendanceRate());
        assertEquals(user.getUnauthorizedAbsencesCount(), back.getUnauthorizedAbsencesCount());
        assertEquals(user.getSchoolId(), back.getSchoolId());
    }

    @Test
    public void theUserNameSurvivesRoundTrip() {
        // A bare name key is enough to set the name, and it has to survive toJson.
        User user = userGson().fromJson("{\"id\":12,\"name\":\"Sam Hill\"}", User.class);
        assertEquals("Sam Hill", userGson().fromJson(user.toJson(), User.class).getName());
    }

    @Test
    public void userTypeCodesResolve() {
        User user = new User();
        // A fresh User has no reduced type. Capitalised "Student" still resolves, so the match
        // ignores case, and an unlisted code falls back to null.
        assertNull(user.getReducedType());
        user.setType("Student");
        assertEquals(UserType.STUDENT, user.getReducedType());
        user.setType("governor");
        assertNull(user.getReducedType());
    }

    @Test
    public void profileMergesTheServerPartsAndSurvivesRoundTrip() {
        Profile profile = profileGson().fromJson(PROFILE, Profile.class);

        assertEquals(21L, profile.getId());
        // The reduced type comes from the nested user object's type, parent here.
        assertEquals(UserType.PARENT, profile.getReducedUserType());
        assertEquals(3L, profile.getSchoolId());
        assertEquals("hill", profile.getSchoolSubdomain());
        // This flag comes from the flag nested in the school's apps object, and the next one from
        // the school's documents key.
        assertTrue(profile.isSchoolMis());
        assertTrue(profile.isDocumentsFeatureEnabled());
        assertEquals(40L, profile.getUserPrivateInfoId());
        assertEquals("pat@example.invalid", profile.getUserInfoEmail());
        assertEquals(9L, profile.getUserInfoPackageId());
        assertEquals("#123456", profile.getUserSettingsPrimaryColor());
        // The feature ids come from the package object, not from the user.
        assertEquals(Arrays.asList(1L, 8L), profile.getPremiumPackagePremiumFeatureIds());

        // Round-tripping the merged profile checks that toJson writes the parts back out in a form
        // ProfileTypeAdapter can split again.
        Profile back = profileGson().fromJson(profile.toJson(), Profile.class);
        assertEquals(profile.getId(), back.getId());
        assertEquals(profile.getUserType(), back.getUserType());
        assertEquals(profile.getSchoolId(), back.getSchoolId());
        assertEquals(profile.getSchoolName(), back.getSchoolName());
        assertEquals(profile.getUserInfoEmail(), back.getUserInfoEmail());
        assertEquals(profile.getPremiumPackageName(), back.getPremiumPackageName());
        assertEquals(profile.getPremiumPackagePremiumFeatureIds(), back.getPremiumPackagePremiumFeatureIds());
        assertEquals(profile.getUserSettingsCoachWorkMinutes(), back.getUserSettingsCoachWorkMinutes());
    }

    @Test
    public void premiumAndKudosRulesOnTheProfile() {
        // A bare Profile has no package part at all.
        Profile unpaid = new Profile();
        // no package: no plan, no premium features
        assertNull(unpaid.getPremiumSubscriptionPlan());
        // The feature id list is empty rather than null, so callers can iterate it without a
        // check.
        assertTrue(unpaid.getPremiumPackagePremiumFeatureIds().isEmpty());

        Profile profile = profileGson().fromJson(PROFILE, Profile.class);
        // The package name family maps to the FAMILY plan.
        assertEquals(SubscriptionPackage.FAMILY, profile.getPremiumSubscriptionPlan());
        assertTrue(profile.isOnlyPositiveKudosEnabledForUser());
        // Making the user a school admin turns the only-positive rule off for them, even though
        // the school enables it.
        profile.setUserSchoolAdmin(true);
        assertFalse(profile.isOnlyPositiveKudosEnabledForUser());
    }
}
