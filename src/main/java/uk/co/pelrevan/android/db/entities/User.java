/*
 * Holds one user row and carries it three ways. It is built as a database row through the full
 * constructor, moved as a Parcel written and read in one shared field order, and written as JSON
 * through Gson with the user adapter. Nullable numbers are boxed and travel through the Parcel as
 * values, so null survives. List fields and the avatar are kept as raw text; the typed getters
 * decode that text on each call and the setters encode back into it. consume overlays a profile's
 * user fields, copy builds a second user with the same values, and equality and hashing use the id
 * alone.
 */
package uk.co.pelrevan.android.db.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.json.adapters.UserJsonAdapter;

import com.google.gson.GsonBuilder;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.models.BaseAppEntity;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.UserType;

/**
 * A user of the school (employee, student or parent) as stored in the {@code users} table. The
 * columns follow the constructor order, which the DAO uses when it reads a row. List fields and the
 * avatar are kept as text (JSON arrays, a URI string) and decoded by their getters. Identity is the
 * id alone.
 */
@Keep
public class User implements AppEntity {

    /**
     * Table name for this entity.
     */
    public static final String TABLE = "users";

    /**
     * The only field read by equals and hashCode; consume overwrites it with the profile's user
     * id.
     */
    private long id;
    /**
     * The raw type code as stored. getReducedType resolves it, and ClassTaskCollectionTask
     * compares it with the parent code ignoring case to choose whose workset to fetch.
     */
    private String type;
    private String title;
    private String forename;
    private String surname;
    /**
     * Kept apart from forename and surname; getDisplayName and getSurnameWithTitle do not read it.
     */
    private String name;
    private boolean mobileBetaUser;
    private long schoolId;
    /**
     * A primitive, so it is never null and reads 0 when unset. userIdentityId below is boxed and
     * may be null.
     */
    private long userPrivateInfoId;
    private Long userIdentityId;
    private long createdAt;
    private long updatedAt;
    private long lastActivityAt;
    private boolean schoolAdmin;
    private String employeeType;
    private String year;
    private String regGroup;
    private boolean studentFridaySummary;
    private boolean studentOverdueSummary;
    private boolean studentMarkedHomework;
    private boolean teacherSummary;
    private Long studentPraiseSummaryId;
    private Long standardClassYearId;
    /**
     * Boxed like the other statistics next to it, so null is kept apart from zero. The Parcel
     * writes them with writeValue for that reason.
     */
    private Double attendanceRate;
    private Double punctualityRate;
    private Integer unauthorizedAbsencesCount;
    private Integer lateBeforeRegistrationCount;
    private boolean teacherStats;
    private boolean pushNotificationEnabled;
    private boolean offlineFavouriteClassGroupsUpdate;
    /**
     * Returned through the AppEntity override getCachedAt. consume never changes it.
     */
    private long cachedAt;
    /**
     * Avatar as URI text. Null or "" means no image for getAvatar and isImageDisplayed.
     */
    private String avatarRaw;
    /**
     * These raw fields hold JSON array text. The list setters write it through toRaw, and the list
     * getters read it back through BaseAppEntity.
     */
    private String classGroupIdsRaw;
    private String favouriteClassGroupIdsRaw;
    private String studentIdsRaw;
    /**
     * The only raw list of strings; the others hold longs.
     */
    private String studentNamesRaw;
    private String parentIdsRaw;
    private String studentBadgeIdsRaw;
    private boolean parentConsent;

    /**
     * Leaves every reference field null, every number 0 and every flag false. createEmpty differs
     * only in setting the four names to "".
     */
    public User() {
    }

    /**
     * The parameters follow the column order the DAO reads. copy passes the fields in this same
     * order, so a new column has to be added here, in copy and in both Parcel methods.
     */
    public User(long id, String type, String title, String forename, String surname, String name, boolean mobileBetaUser, long schoolId, long userPrivateInfoId, Long userIdentityId, long createdAt, long updatedAt, long lastActivityAt, boolean schoolAdmin, String employeeType, String year, String regGroup, boolean studentFridaySummary, boolean studentOverdueSummary, boolean studentMarkedHomework, boolean teacherSummary, Long studentPraiseSummaryId, Long standardClassYearId, Double attendanceRate, Double punctualityRate, Integer unauthorizedAbsencesCount, Integer lateBeforeRegistrationCount, boolean teacherStats, boolean pushNotificationEnabled, boolean offlineFavouriteClassGroupsUpdate, long cachedAt, String avatarRaw, String classGroupIdsRaw, String favouriteClassGroupIdsRaw, String studentIdsRaw, String studentNamesRaw, String parentIdsRaw, String studentBadgeIdsRaw, boolean parentConsent) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.forename = forename;
        this.surname = surname;
        this.name = name;
        this.mobileBetaUser = mobileBetaUser;
        this.schoolId = schoolId;
        this.userPrivateInfoId = userPrivateInfoId;
        this.userIdentityId = userIdentityId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.lastActivityAt = lastActivityAt;
        this.schoolAdmin = schoolAdmin;
        this.employeeType = employeeType;
        this.year = year;
        this.regGroup = regGroup;
        this.studentFridaySummary = studentFridaySummary;
        this.studentOverdueSummary = studentOverdueSummary;
        this.studentMarkedHomework = studentMarkedHomework;
        this.teacherSummary = teacherSummary;
        this.studentPraiseSummaryId = studentPraiseSummaryId;
        this.standardClassYearId = standardClassYearId;
        this.attendanceRate = attendanceRate;
        this.punctualityRate = punctualityRate;
        this.unauthorizedAbsencesCount = unauthorizedAbsencesCount;
        this.lateBeforeRegistrationCount = lateBeforeRegistrationCount;
        this.teacherStats = teacherStats;
        this.pushNotificationEnabled = pushNotificationEnabled;
        this.offlineFavouriteClassGroupsUpdate = offlineFavouriteClassGroupsUpdate;
        this.cachedAt = cachedAt;
        this.avatarRaw = avatarRaw;
        this.classGroupIdsRaw = classGroupIdsRaw;
        this.favouriteClassGroupIdsRaw = favouriteClassGroupIdsRaw;
        this.studentIdsRaw = studentIdsRaw;
        this.studentNamesRaw = studentNamesRaw;
        this.parentIdsRaw = parentIdsRaw;
        this.studentBadgeIdsRaw = studentBadgeIdsRaw;
        this.parentConsent = parentConsent;
    }

    /**
     * Reads in the order writeToParcel writes. Boxed fields come from readValue and stay null
     * where null was written.
     */
    protected User(Parcel in) {
        id = in.readLong();
        type = in.readString();
        title = in.readString();
        forename = in.readString();
        surname = in.readString();
        name = in.readString();
        // Booleans come from ints, where any non-zero value means true.
        mobileBetaUser = in.readInt() != 0;
        schoolId = in.readLong();
        userPrivateInfoId = in.readLong();
        userIdentityId = (Long) in.readValue(Long.class.getClassLoader());
        createdAt = in.readLong();
        updatedAt = in.readLong();
        lastActivityAt = in.readLong();
        schoolAdmin = in.readInt() != 0;
        employeeType = in.readString();
        year = in.readString();
        regGroup = in.readString();
        studentFridaySummary = in.readInt() != 0;
        studentOverdueSummary = in.readInt() != 0;
        studentMarkedHomework = in.readInt() != 0;
        teacherSummary = in.readInt() != 0;
        studentPraiseSummaryId = (Long) in.readValue(Long.class.getClassLoader());
        standardClassYearId = (Long) in.readValue(Long.class.getClassLoader());
        attendanceRate = (Double) in.readValue(Double.class.getClassLoader());
        punctualityRate = (Double) in.readValue(Double.class.getClassLoader());
        unauthorizedAbsencesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        lateBeforeRegistrationCount = (Integer) in.readValue(Integer.class.getClassLoader());
        teacherStats = in.readInt() != 0;
        pushNotificationEnabled = in.readInt() != 0;
        offlineFavouriteClassGroupsUpdate = in.readInt() != 0;
        cachedAt = in.readLong();
        avatarRaw = in.readString();
        classGroupIdsRaw = in.readString();
        favouriteClassGroupIdsRaw = in.readString();
        studentIdsRaw = in.readString();
        studentNamesRaw = in.readString();
        parentIdsRaw = in.readString();
        studentBadgeIdsRaw = in.readString();
        parentConsent = in.readInt() != 0;
    }

    /**
     * An empty user whose names are "" rather than null.
     */
    public static User createEmpty() {
        User user = new User();
        user.title = "";
        user.forename = "";
        user.surname = "";
        user.name = "";
        return user;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the code as stored, case included; getReducedType gives the resolved type.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMobileBetaUser() {
        return mobileBetaUser;
    }

    public void setMobileBetaUser(boolean mobileBetaUser) {
        this.mobileBetaUser = mobileBetaUser;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getUserPrivateInfoId() {
        return userPrivateInfoId;
    }

    public void setUserPrivateInfoId(long userPrivateInfoId) {
        this.userPrivateInfoId = userPrivateInfoId;
    }

    /**
     * The only getter marked Nullable, though the other boxed getters can also return null.
     */
    @Nullable
    public Long getUserIdentityId() {
        return userIdentityId;
    }

    public void setUserIdentityId(Long userIdentityId) {
        this.userIdentityId = userIdentityId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getLastActivityAt() {
        return lastActivityAt;
    }

    public void setLastActivityAt(long lastActivityAt) {
        this.lastActivityAt = lastActivityAt;
    }

    public boolean isSchoolAdmin() {
        return schoolAdmin;
    }

    public void setSchoolAdmin(boolean schoolAdmin) {
        this.schoolAdmin = schoolAdmin;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRegGroup() {
        return regGroup;
    }

    public void setRegGroup(String regGroup) {
        this.regGroup = regGroup;
    }

    public boolean isStudentFridaySummary() {
        return studentFridaySummary;
    }

    public void setStudentFridaySummary(boolean studentFridaySummary) {
        this.studentFridaySummary = studentFridaySummary;
    }

    public boolean isStudentOverdueSummary() {
        return studentOverdueSummary;
    }

    public void setStudentOverdueSummary(boolean studentOverdueSummary) {
        this.studentOverdueSummary = studentOverdueSummary;
    }

    public boolean isStudentMarkedHomework() {
        return studentMarkedHomework;
    }

    public void setStudentMarkedHomework(boolean studentMarkedHomework) {
        this.studentMarkedHomework = studentMarkedHomework;
    }

    public boolean isTeacherSummary() {
        return teacherSummary;
    }

    public void setTeacherSummary(boolean teacherSummary) {
        this.teacherSummary = teacherSummary;
    }

    /**
     * May return null, as may the class year, rate and count getters below; the setters accept
     * null as well.
     */
    public Long getStudentPraiseSummaryId() {
        return studentPraiseSummaryId;
    }

    public void setStudentPraiseSummaryId(Long studentPraiseSummaryId) {
        this.studentPraiseSummaryId = studentPraiseSummaryId;
    }

    public Long getStandardClassYearId() {
        return standardClassYearId;
    }

    public void setStandardClassYearId(Long standardClassYearId) {
        this.standardClassYearId = standardClassYearId;
    }

    public Double getAttendanceRate() {
        return attendanceRate;
    }

    public void setAttendanceRate(Double attendanceRate) {
        this.attendanceRate = attendanceRate;
    }

    public Double getPunctualityRate() {
        return punctualityRate;
    }

    public void setPunctualityRate(Double punctualityRate) {
        this.punctualityRate = punctualityRate;
    }

    public Integer getUnauthorizedAbsencesCount() {
        return unauthorizedAbsencesCount;
    }

    public void setUnauthorizedAbsencesCount(Integer unauthorizedAbsencesCount) {
        this.unauthorizedAbsencesCount = unauthorizedAbsencesCount;
    }

    public Integer getLateBeforeRegistrationCount() {
        return lateBeforeRegistrationCount;
    }

    public void setLateBeforeRegistrationCount(Integer lateBeforeRegistrationCount) {
        this.lateBeforeRegistrationCount = lateBeforeRegistrationCount;
    }

    public boolean isTeacherStats() {
        return teacherStats;
    }

    public void setTeacherStats(boolean teacherStats) {
        this.teacherStats = teacherStats;
    }

    public boolean isPushNotificationEnabled() {
        return pushNotificationEnabled;
    }

    public void setPushNotificationEnabled(boolean pushNotificationEnabled) {
        this.pushNotificationEnabled = pushNotificationEnabled;
    }

    public boolean isOfflineFavouriteClassGroupsUpdate() {
        return offlineFavouriteClassGroupsUpdate;
    }

    public void setOfflineFavouriteClassGroupsUpdate(boolean offlineFavouriteClassGroupsUpdate) {
        this.offlineFavouriteClassGroupsUpdate = offlineFavouriteClassGroupsUpdate;
    }

    /**
     * Part of AppEntity; setCachedAt below is the only method besides the constructors and Parcel
     * that changes it.
     */
    @Override
    public long getCachedAt() {
        return cachedAt;
    }

    public void setCachedAt(long cachedAt) {
        this.cachedAt = cachedAt;
    }

    /**
     * The same text that getAvatarImageUrl and getDisplayImageUrl return.
     */
    public String getAvatarRaw() {
        return avatarRaw;
    }

    /**
     * Stores the text as given, with no check that it parses as a URI.
     */
    public void setAvatarRaw(String avatarRaw) {
        this.avatarRaw = avatarRaw;
    }

    /**
     * The raw getters return the JSON text itself; the list getters further down return it
     * decoded.
     */
    public String getClassGroupIdsRaw() {
        return classGroupIdsRaw;
    }

    public void setClassGroupIdsRaw(String classGroupIdsRaw) {
        this.classGroupIdsRaw = classGroupIdsRaw;
    }

    public String getFavouriteClassGroupIdsRaw() {
        return favouriteClassGroupIdsRaw;
    }

    public void setFavouriteClassGroupIdsRaw(String favouriteClassGroupIdsRaw) {
        this.favouriteClassGroupIdsRaw = favouriteClassGroupIdsRaw;
    }

    public String getStudentIdsRaw() {
        return studentIdsRaw;
    }

    public void setStudentIdsRaw(String studentIdsRaw) {
        this.studentIdsRaw = studentIdsRaw;
    }

    public String getStudentNamesRaw() {
        return studentNamesRaw;
    }

    public void setStudentNamesRaw(String studentNamesRaw) {
        this.studentNamesRaw = studentNamesRaw;
    }

    public String getParentIdsRaw() {
        return parentIdsRaw;
    }

    public void setParentIdsRaw(String parentIdsRaw) {
        this.parentIdsRaw = parentIdsRaw;
    }

    public String getStudentBadgeIdsRaw() {
        return studentBadgeIdsRaw;
    }

    public void setStudentBadgeIdsRaw(String studentBadgeIdsRaw) {
        this.studentBadgeIdsRaw = studentBadgeIdsRaw;
    }

    public boolean isParentConsent() {
        return parentConsent;
    }

    public void setParentConsent(boolean parentConsent) {
        this.parentConsent = parentConsent;
    }

    /**
     * The user type resolved from its code ("employee", "student", "parent"); null when the code is
     * missing or unknown.
     */
    public UserType getReducedType() {
        return type == null ? null : UserType.Companion.fromCode(type);
    }

    public Uri getAvatar() {
        // TextUtils.isEmpty covers both null and "", so both give a null Uri. Any other text is
        // handed to Uri.parse.
        return TextUtils.isEmpty(avatarRaw) ? null : Uri.parse(avatarRaw);
    }

    public void setAvatar(Uri avatar) {
        // A null avatar stores null text, which getAvatar reads back as a null Uri.
        this.avatarRaw = avatar == null ? null : avatar.toString();
    }

    /**
     * Returns the raw text even when it is "", whereas getAvatar turns "" into null.
     */
    public String getAvatarImageUrl() {
        return avatarRaw;
    }

    /**
     * Title and surname joined by a space, e.g. "Mr Smith"; a missing part is left out.
     */
    public String getSurnameWithTitle() {
        // Each part is trimmed first, so title "Mrs " with a null surname gives "Mrs".
        String t = title == null ? "" : title.trim();
        String s = surname == null ? "" : surname.trim();
        // The final trim drops the joining space when one part is empty.
        return (t + " " + s).trim();
    }

    public List<Long> getClassGroupIds() {
        // Decoded anew on each call, so editing the returned list leaves classGroupIdsRaw
        // unchanged; only setClassGroupIds writes back. The other list getters below work the same
        // way.
        return BaseAppEntity.readListOfLongsFromRawData(classGroupIdsRaw);
    }

    public void setClassGroupIds(List<Long> ids) {
        // Replaces the raw text as a whole; a null list stores null.
        this.classGroupIdsRaw = toRaw(ids);
    }

    public List<Long> getFavouriteClassGroupIds() {
        return BaseAppEntity.readListOfLongsFromRawData(favouriteClassGroupIdsRaw);
    }

    public void setFavouriteClassGroupIds(List<Long> ids) {
        this.favouriteClassGroupIdsRaw = toRaw(ids);
    }

    public List<Long> getStudentIds() {
        // For a parent, ClassTaskCollectionTask fetches one workset per id in this list.
        return BaseAppEntity.readListOfLongsFromRawData(studentIdsRaw);
    }

    public void setStudentIds(List<Long> ids) {
        this.studentIdsRaw = toRaw(ids);
    }

    public List<String> getStudentNames() {
        return BaseAppEntity.readListOfStringsFromRawData(studentNamesRaw);
    }

    public void setStudentNames(List<String> names) {
        this.studentNamesRaw = toRaw(names);
    }

    public List<Long> getParentIds() {
        return BaseAppEntity.readListOfLongsFromRawData(parentIdsRaw);
    }

    public void setParentIds(List<Long> ids) {
        this.parentIdsRaw = toRaw(ids);
    }

    public List<Long> getStudentBadgeIds() {
        return BaseAppEntity.readListOfLongsFromRawData(studentBadgeIdsRaw);
    }

    public void setStudentBadgeIds(List<Long> ids) {
        this.studentBadgeIdsRaw = toRaw(ids);
    }

    private static String toRaw(List<?> list) {
        // [3, 7] encodes as "[3,7]" and an empty list as "[]", while a null list stays null rather
        // than becoming "[]".
        return list == null ? null : new JSONArray(list).toString();
    }

    /**
     * Takes the user fields of a profile. The id is the profile's user id; cachedAt, lastActivityAt
     * and the offline flag keep their values, as the profile holds none of them (its last activity
     * is the private info's).
     */
    public void consume(Profile model) {
        // The id changes too, so after consume this user equals any other user with the profile's
        // id.
        this.id = model.getUserId();
        this.type = model.getUserType();
        this.title = model.getUserTitle();
        this.forename = model.getUserForename();
        this.surname = model.getUserSurname();
        this.name = model.getUserName();
        this.mobileBetaUser = model.isUserMobileBetaUser();
        this.schoolId = model.getSchoolId();
        this.userPrivateInfoId = model.getUserPrivateInfoId();
        // Boxed values such as this one pass through as they are, so a null from the profile
        // replaces a stored number with null.
        this.userIdentityId = model.getUserIdentityId();
        this.createdAt = model.getUserCreatedAt();
        this.updatedAt = model.getUserUpdatedAt();
        this.schoolAdmin = model.isUserSchoolAdmin();
        this.employeeType = model.getUserEmployeeType();
        this.year = model.getUserYear();
        this.regGroup = model.getUserRegGroup();
        this.studentFridaySummary = model.isUserStudentFridaySummary();
        this.studentOverdueSummary = model.isUserStudentOverdueSummary();
        this.studentMarkedHomework = model.isUserStudentMarkedHomework();
        this.teacherSummary = model.isUserTeacherSummary();
        this.teacherStats = model.isUserTeacherStats();
        this.pushNotificationEnabled = model.isUserPushNotificationEnabled();
        this.parentConsent = model.isUserParentConsent();
        this.studentPraiseSummaryId = model.getUserStudentPraiseSummaryId();
        this.standardClassYearId = model.getUserStandardClassYearId();
        this.attendanceRate = model.getUserAttendanceRate();
        this.punctualityRate = model.getUserPunctualityRate();
        this.unauthorizedAbsencesCount = model.getUserUnauthorizedAbsencesCount();
        this.lateBeforeRegistrationCount = model.getUserLateBeforeRegistrationCount();
        // The profile's image URL becomes the raw avatar text, read afterwards by getAvatar and
        // isImageDisplayed.
        this.avatarRaw = model.getUserAvatarImageUrl();
        // The raw JSON texts are taken as they are, without being decoded and re-encoded.
        this.classGroupIdsRaw = model.getUserClassGroupIdsRaw();
        this.favouriteClassGroupIdsRaw = model.getUserFavouriteClassGroupIdsRaw();
        this.studentIdsRaw = model.getUserStudentIdsRaw();
        this.studentNamesRaw = model.getUserStudentNamesRaw();
        this.parentIdsRaw = model.getUserParentIdsRaw();
        this.studentBadgeIdsRaw = model.getUserStudentBadgeIdsRaw();
    }

    public User copy() {
        // Passes every field in constructor order. The new user holds the same String and
        // boxed-number objects, which cannot change, and its setters replace its own fields
        // without reaching this user.
        return new User(id, type, title, forename, surname, name, mobileBetaUser, schoolId, userPrivateInfoId, userIdentityId, createdAt, updatedAt, lastActivityAt, schoolAdmin, employeeType, year, regGroup, studentFridaySummary, studentOverdueSummary, studentMarkedHomework, teacherSummary, studentPraiseSummaryId, standardClassYearId, attendanceRate, punctualityRate, unauthorizedAbsencesCount, lateBeforeRegistrationCount, teacherStats, pushNotificationEnabled, offlineFavouriteClassGroupsUpdate, cachedAt, avatarRaw, classGroupIdsRaw, favouriteClassGroupIdsRaw, studentIdsRaw, studentNamesRaw, parentIdsRaw, studentBadgeIdsRaw, parentConsent);
    }

    public String toJson() {
        // Builds a new Gson with UserJsonAdapter registered for User on each call; the JSON layout
        // is whatever that adapter writes.
        return new GsonBuilder()
                .registerTypeAdapter(User.class, new UserJsonAdapter())
                .create()
                .toJson(this);
    }

    @Override
    public String getDisplayName(Context context) {
        // Null parts become "", and unlike getSurnameWithTitle nothing is trimmed. Forename "Ann"
        // with a null surname gives "Ann ", and two null names give " ".
        return (forename == null ? "" : forename) + " " + (surname == null ? "" : surname);
    }

    @Override
    public boolean isImageDisplayed(Context context) {
        // True for any non-empty avatar text, whether or not it parses as a URI.
        return !TextUtils.isEmpty(avatarRaw);
    }

    @Override
    public String getDisplayImageUrl(Context context) {
        // The context is not used; this is the same raw text as getAvatarImageUrl.
        return avatarRaw;
    }

    @Override
    public boolean isTransferable(AppEntity model) {
        // Returns false whatever model is passed.
        return false;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the id alone, so two users with id 0 are equal.
        return other instanceof User && ((User) other).id == id;
    }

    @Override
    public int hashCode() {
        // Equals 31 + Long.hashCode(id), matching equals on id alone.
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written at the same position here as it is read in the Parcel
        // constructor, or every later field reads shifted.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(forename);
        dest.writeString(surname);
        dest.writeString(name);
        dest.writeInt(mobileBetaUser ? 1 : 0);
        dest.writeLong(schoolId);
        dest.writeLong(userPrivateInfoId);
        // writeValue marks a null apart from a number, and the other boxed fields below use it for
        // the same reason.
        dest.writeValue(userIdentityId);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeLong(lastActivityAt);
        dest.writeInt(schoolAdmin ? 1 : 0);
        dest.writeString(employeeType);
        dest.writeString(year);
        dest.writeString(regGroup);
        dest.writeInt(studentFridaySummary ? 1 : 0);
        dest.writeInt(studentOverdueSummary ? 1 : 0);
        dest.writeInt(studentMarkedHomework ? 1 : 0);
        dest.writeInt(teacherSummary ? 1 : 0);
        dest.writeValue(studentPraiseSummaryId);
        dest.writeValue(standardClassYearId);
        dest.writeValue(attendanceRate);
        dest.writeValue(punctualityRate);
        dest.writeValue(unauthorizedAbsencesCount);
        dest.writeValue(lateBeforeRegistrationCount);
        dest.writeInt(teacherStats ? 1 : 0);
        dest.writeInt(pushNotificationEnabled ? 1 : 0);
        dest.writeInt(offlineFavouriteClassGroupsUpdate ? 1 : 0);
        dest.writeLong(cachedAt);
        dest.writeString(avatarRaw);
        dest.writeString(classGroupIdsRaw);
        dest.writeString(favouriteClassGroupIdsRaw);
        dest.writeString(studentIdsRaw);
        dest.writeString(studentNamesRaw);
        dest.writeString(parentIdsRaw);
        dest.writeString(studentBadgeIdsRaw);
        // Written last, matching the last read in the Parcel constructor.
        dest.writeInt(parentConsent ? 1 : 0);
    }

    /**
     * Parcelable rebuilds users through the protected Parcel constructor; newArray returns an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
