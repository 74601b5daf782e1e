/*
 * Holds the signed-in account as one flat set of prefixed fields, so one object can be cached,
 * parcelled and turned to JSON. Each consume overload copies one part model into its own group of
 * fields: user, userInfo, school, premiumPackage and userSettings. No two overloads write the same
 * field, so they can run in any order, and a part that is never consumed keeps its defaults.
 * List-valued parts are kept as JSON array text and read back through the BaseAppEntity helpers.
 * The Parcel constructor and writeToParcel must walk the fields in the same fixed order. Equality
 * and hashing use only the id.
 */
package uk.co.pelrevan.android.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.json.adapters.ProfileTypeAdapter;
import app.model2.ComplianceStatus;

import com.google.gson.GsonBuilder;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

import uk.co.pelrevan.android.db.entities.PremiumPackage;
import uk.co.pelrevan.android.db.entities.User;

/**
 * The signed-in account in one flat object: the user, the user's private info, the school, the
 * premium package and the user settings, each under its own prefix. The server sends the parts as
 * nested objects ({@link ProfileTypeAdapter}); each part is merged in with consume(). The id is the
 * user's id.
 */
@Keep
public class Profile implements AppEntity {

    /**
     * The user's id. getUserId and setUserId read and write this same field, and it is the only
     * field equals and hashCode look at.
     */
    private long id;
    private String userType;
    private String userTitle;
    private String userForename;
    private String userSurname;
    private String userName;
    private boolean userMobileBetaUser;
    private long schoolId;
    private long userPrivateInfoId;
    /**
     * Boxed so that a missing identity stays null. It is parcelled with writeValue/readValue
     * because writeLong cannot carry null.
     */
    private Long userIdentityId;
    /**
     * Copied as-is from User.getCreatedAt by consume(User); no unit or time zone is applied here.
     */
    private long userCreatedAt;
    private long userUpdatedAt;
    private boolean userSchoolAdmin;
    private String userEmployeeType;
    private String userYear;
    private String userRegGroup;
    private boolean userStudentFridaySummary;
    private boolean userStudentOverdueSummary;
    private boolean userStudentMarkedHomework;
    private boolean userTeacherSummary;
    private boolean userTeacherStats;
    private boolean userPushNotificationEnabled;
    private boolean userParentConsent;
    /**
     * These six boxed fields keep null apart from zero, which a primitive could not do. Each one
     * goes through writeValue/readValue in the parcel for that reason.
     */
    private Long userStudentPraiseSummaryId;
    private Long userStandardClassYearId;
    private Double userAttendanceRate;
    private Double userPunctualityRate;
    private Integer userUnauthorizedAbsencesCount;
    private Integer userLateBeforeRegistrationCount;
    private String userAvatarImageUrl;
    /**
     * These six raw strings are copied unchanged from User by consume(User) and are never parsed
     * in this class.
     */
    private String userClassGroupIdsRaw;
    private String userFavouriteClassGroupIdsRaw;
    private String userStudentIdsRaw;
    private String userStudentNamesRaw;
    private String userParentIdsRaw;
    private String userStudentBadgeIdsRaw;
    private String userInfoBio;
    private String userInfoUsername;
    private String userInfoEmail;
    /**
     * Starts as Optional. The Parcel constructor also falls back to Optional when no name was
     * written, so a profile that is never consumed still has a status.
     */
    private ComplianceStatus userInfoEmailVerification = ComplianceStatus.Optional;
    private long userInfoLastActivityAt;
    private long userInfoRootFolderId;
    private double userInfoTotalStorageUsed;
    private long userInfoMobileDeviceId;
    private String userInfoCalendarToken;
    private long userInfoNotificationPreferenceId;
    /**
     * These ids are taken from UserPrivateInfo, not from the matching part models.
     * consume(PremiumPackage) and consume(UserSettings) do not read their ids.
     */
    private long userInfoPackageId;
    private long userInfoUserSettingsId;
    private long userInfoConfirmedAt;
    private boolean userInfoIntercomEnabled;
    private String schoolName;
    private String schoolSubdomain;
    private String schoolAddress;
    private String schoolTown;
    private String schoolPostCode;
    private long schoolExpiresOn;
    private String schoolCountry;
    private String schoolLocale;
    private String schoolType;
    /**
     * Copied from School by consume(School). schoolId itself comes from User in consume(User).
     */
    private long schoolPrivateInfoId;
    /**
     * From here to schoolMis, the school switches are all written by consume(School). Each one is
     * parcelled as an int, 1 or 0.
     */
    private boolean schoolAttendance;
    private boolean schoolAttendanceLessonWriteback;
    private boolean schoolAttendanceSessionWriteback;
    private boolean schoolAttendanceHideLessonMarks;
    private boolean schoolAttendanceHideSessionMarks;
    private boolean schoolDordenex;
    private boolean schoolDocuments;
    private boolean schoolXodDocuments;
    private boolean schoolHomework;
    private boolean schoolKudos;
    private boolean schoolKudosImport;
    private boolean schoolKudosWriteback;
    private boolean schoolTimetables;
    /**
     * The colour string is stored as School gives it; it is not checked or converted.
     */
    private String schoolBrandColor;
    private boolean schoolOnlyPositiveKudosEnabled;
    private boolean schoolDiscussionEnabled;
    private long schoolStudentZoneRootId;
    private boolean schoolFensaDexAdvertEnabled;
    /**
     * Raw text copied from School.getImportPhotosTypeRawData and never parsed in this class.
     */
    private String schoolImportPhotosTypeRawData;
    private boolean schoolCallAlertsEnabled;
    private boolean schoolMis;
    /**
     * Starts as "". getPremiumSubscriptionPlan treats "" and null the same: no package, so it
     * returns null.
     */
    private String premiumPackageName = "";
    /**
     * JSON array text of feature ids, such as "[3,7]". It is written by
     * setPremiumPackagePremiumFeatureIds and read by getPremiumPackagePremiumFeatureIds.
     */
    private String premiumPackagePremiumFeatureIdsRaw;
    /**
     * JSON array text of ints, such as "[0,6]". It is written and read through the coach off-days
     * setter and getter.
     */
    private String userSettingsCoachOffDaysRaw;
    private int userSettingsCoachWorkMinutes;
    /**
     * Starts as "". consume(UserSettings) replaces it with whatever the model holds, null
     * included.
     */
    private String userSettingsPrimaryColor = "";
    /**
     * Set only by setCachedAt. No consume overload touches it, and it is parcelled last.
     */
    private long cachedAt;

    /**
     * Every field starts at its Java default, apart from the three with initialisers: the email
     * status, the package name and the primary colour.
     */
    public Profile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change in the other at the same spot, or every later field is read from
     * the wrong bytes.
     */
    protected Profile(Parcel in) {
        id = in.readLong();
        userType = in.readString();
        userTitle = in.readString();
        userForename = in.readString();
        userSurname = in.readString();
        userName = in.readString();
        // Booleans travel as ints. Any non-zero value reads back as true, matching the 1 or 0 that
        // writeToParcel writes.
        userMobileBetaUser = in.readInt() != 0;
        schoolId = in.readLong();
        userPrivateInfoId = in.readLong();
        // readValue returns null when null was written, which keeps the boxed field unset.
        userIdentityId = (Long) in.readValue(Long.class.getClassLoader());
        userCreatedAt = in.readLong();
        userUpdatedAt = in.readLong();
        userSchoolAdmin = in.readInt() != 0;
        userEmployeeType = in.readString();
        userYear = in.readString();
        userRegGroup = in.readString();
        userStudentFridaySummary = in.readInt() != 0;
        userStudentOverdueSummary = in.readInt() != 0;
        userStudentMarkedHomework = in.readInt() != 0;
        userTeacherSummary = in.readInt() != 0;
        userTeacherStats = in.readInt() != 0;
        userPushNotificationEnabled = in.readInt() != 0;
        userParentConsent = in.readInt() != 0;
        userStudentPraiseSummaryId = (Long) in.readValue(Long.class.getClassLoader());
        userStandardClassYearId = (Long) in.readValue(Long.class.getClassLoader());
        userAttendanceRate = (Double) in.readValue(Double.class.getClassLoader());
        userPunctualityRate = (Double) in.readValue(Double.class.getClassLoader());
        userUnauthorizedAbsencesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        userLateBeforeRegistrationCount = (Integer) in.readValue(Integer.class.getClassLoader());
        userAvatarImageUrl = in.readString();
        userClassGroupIdsRaw = in.readString();
        userFavouriteClassGroupIdsRaw = in.readString();
        userStudentIdsRaw = in.readString();
        userStudentNamesRaw = in.readString();
        userParentIdsRaw = in.readString();
        userStudentBadgeIdsRaw = in.readString();
        userInfoBio = in.readString();
        userInfoUsername = in.readString();
        userInfoEmail = in.readString();
        String userInfoEmailVerificationName = in.readString();
        // A null name means none was written, so this falls back to Optional. A name that matches
        // no ComplianceStatus constant makes valueOf throw IllegalArgumentException.
        userInfoEmailVerification = userInfoEmailVerificationName == null ? ComplianceStatus.Optional : ComplianceStatus.valueOf(userInfoEmailVerificationName);
        userInfoLastActivityAt = in.readLong();
        userInfoRootFolderId = in.readLong();
        // Read as a double because writeToParcel uses writeDouble at the same position.
        userInfoTotalStorageUsed = in.readDouble();
        userInfoMobileDeviceId = in.readLong();
        userInfoCalendarToken = in.readString();
        userInfoNotificationPreferenceId = in.readLong();
        userInfoPackageId = in.readLong();
        userInfoUserSettingsId = in.readLong();
        userInfoConfirmedAt = in.readLong();
        userInfoIntercomEnabled = in.readInt() != 0;
        schoolName = in.readString();
        schoolSubdomain = in.readString();
        schoolAddress = in.readString();
        schoolTown = in.readString();
        schoolPostCode = in.readString();
        schoolExpiresOn = in.readLong();
        schoolCountry = in.readString();
        schoolLocale = in.readString();
        schoolType = in.readString();
        schoolPrivateInfoId = in.readLong();
        schoolAttendance = in.readInt() != 0;
        schoolAttendanceLessonWriteback = in.readInt() != 0;
        schoolAttendanceSessionWriteback = in.readInt() != 0;
        schoolAttendanceHideLessonMarks = in.readInt() != 0;
        schoolAttendanceHideSessionMarks = in.readInt() != 0;
        schoolDordenex = in.readInt() != 0;
        schoolDocuments = in.readInt() != 0;
        schoolXodDocuments = in.readInt() != 0;
        schoolHomework = in.readInt() != 0;
        schoolKudos = in.readInt() != 0;
        schoolKudosImport = in.readInt() != 0;
        schoolKudosWriteback = in.readInt() != 0;
        schoolTimetables = in.readInt() != 0;
        schoolBrandColor = in.readString();
        schoolOnlyPositiveKudosEnabled = in.readInt() != 0;
        schoolDiscussionEnabled = in.readInt() != 0;
        schoolStudentZoneRootId = in.readLong();
        schoolFensaDexAdvertEnabled = in.readInt() != 0;
        schoolImportPhotosTypeRawData = in.readString();
        schoolCallAlertsEnabled = in.readInt() != 0;
        schoolMis = in.readInt() != 0;
        // The package and settings strings come after all the school fields, matching the write
        // order.
        premiumPackageName = in.readString();
        premiumPackagePremiumFeatureIdsRaw = in.readString();
        userSettingsCoachOffDaysRaw = in.readString();
        userSettingsCoachWorkMinutes = in.readInt();
        userSettingsPrimaryColor = in.readString();
        // cachedAt is the last value in the parcel.
        cachedAt = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getUserForename() {
        return userForename;
    }

    public void setUserForename(String userForename) {
        this.userForename = userForename;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isUserMobileBetaUser() {
        return userMobileBetaUser;
    }

    public void setUserMobileBetaUser(boolean userMobileBetaUser) {
        this.userMobileBetaUser = userMobileBetaUser;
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

    public Long getUserIdentityId() {
        return userIdentityId;
    }

    public void setUserIdentityId(Long userIdentityId) {
        this.userIdentityId = userIdentityId;
    }

    public long getUserCreatedAt() {
        return userCreatedAt;
    }

    public void setUserCreatedAt(long userCreatedAt) {
        this.userCreatedAt = userCreatedAt;
    }

    public long getUserUpdatedAt() {
        return userUpdatedAt;
    }

    public void setUserUpdatedAt(long userUpdatedAt) {
        this.userUpdatedAt = userUpdatedAt;
    }

    public boolean isUserSchoolAdmin() {
        return userSchoolAdmin;
    }

    public void setUserSchoolAdmin(boolean userSchoolAdmin) {
        this.userSchoolAdmin = userSchoolAdmin;
    }

    public String getUserEmployeeType() {
        return userEmployeeType;
    }

    public void setUserEmployeeType(String userEmployeeType) {
        this.userEmployeeType = userEmployeeType;
    }

    public String getUserYear() {
        return userYear;
    }

    public void setUserYear(String userYear) {
        this.userYear = userYear;
    }

    public String getUserRegGroup() {
        return userRegGroup;
    }

    public void setUserRegGroup(String userRegGroup) {
        this.userRegGroup = userRegGroup;
    }

    public boolean isUserStudentFridaySummary() {
        return userStudentFridaySummary;
    }

    public void setUserStudentFridaySummary(boolean userStudentFridaySummary) {
        this.userStudentFridaySummary = userStudentFridaySummary;
    }

    public boolean isUserStudentOverdueSummary() {
        return userStudentOverdueSummary;
    }

    public void setUserStudentOverdueSummary(boolean userStudentOverdueSummary) {
        this.userStudentOverdueSummary = userStudentOverdueSummary;
    }

    public boolean isUserStudentMarkedHomework() {
        return userStudentMarkedHomework;
    }

    public void setUserStudentMarkedHomework(boolean userStudentMarkedHomework) {
        this.userStudentMarkedHomework = userStudentMarkedHomework;
    }

    public boolean isUserTeacherSummary() {
        return userTeacherSummary;
    }

    public void setUserTeacherSummary(boolean userTeacherSummary) {
        this.userTeacherSummary = userTeacherSummary;
    }

    public boolean isUserTeacherStats() {
        return userTeacherStats;
    }

    public void setUserTeacherStats(boolean userTeacherStats) {
        this.userTeacherStats = userTeacherStats;
    }

    public boolean isUserPushNotificationEnabled() {
        return userPushNotificationEnabled;
    }

    public void setUserPushNotificationEnabled(boolean userPushNotificationEnabled) {
        this.userPushNotificationEnabled = userPushNotificationEnabled;
    }

    public boolean isUserParentConsent() {
        return userParentConsent;
    }

    public void setUserParentConsent(boolean userParentConsent) {
        this.userParentConsent = userParentConsent;
    }

    public Long getUserStudentPraiseSummaryId() {
        return userStudentPraiseSummaryId;
    }

    public void setUserStudentPraiseSummaryId(Long userStudentPraiseSummaryId) {
        this.userStudentPraiseSummaryId = userStudentPraiseSummaryId;
    }

    public Long getUserStandardClassYearId() {
        return userStandardClassYearId;
    }

    public void setUserStandardClassYearId(Long userStandardClassYearId) {
        this.userStandardClassYearId = userStandardClassYearId;
    }

    public Double getUserAttendanceRate() {
        return userAttendanceRate;
    }

    public void setUserAttendanceRate(Double userAttendanceRate) {
        this.userAttendanceRate = userAttendanceRate;
    }

    public Double getUserPunctualityRate() {
        return userPunctualityRate;
    }

    public void setUserPunctualityRate(Double userPunctualityRate) {
        this.userPunctualityRate = userPunctualityRate;
    }

    public Integer getUserUnauthorizedAbsencesCount() {
        return userUnauthorizedAbsencesCount;
    }

    public void setUserUnauthorizedAbsencesCount(Integer userUnauthorizedAbsencesCount) {
        this.userUnauthorizedAbsencesCount = userUnauthorizedAbsencesCount;
    }

    public Integer getUserLateBeforeRegistrationCount() {
        return userLateBeforeRegistrationCount;
    }

    public void setUserLateBeforeRegistrationCount(Integer userLateBeforeRegistrationCount) {
        this.userLateBeforeRegistrationCount = userLateBeforeRegistrationCount;
    }

    public String getUserAvatarImageUrl() {
        return userAvatarImageUrl;
    }

    public void setUserAvatarImageUrl(String userAvatarImageUrl) {
        this.userAvatarImageUrl = userAvatarImageUrl;
    }

    public String getUserClassGroupIdsRaw() {
        return userClassGroupIdsRaw;
    }

    public void setUserClassGroupIdsRaw(String userClassGroupIdsRaw) {
        this.userClassGroupIdsRaw = userClassGroupIdsRaw;
    }

    public String getUserFavouriteClassGroupIdsRaw() {
        return userFavouriteClassGroupIdsRaw;
    }

    public void setUserFavouriteClassGroupIdsRaw(String userFavouriteClassGroupIdsRaw) {
        this.userFavouriteClassGroupIdsRaw = userFavouriteClassGroupIdsRaw;
    }

    public String getUserStudentIdsRaw() {
        return userStudentIdsRaw;
    }

    public void setUserStudentIdsRaw(String userStudentIdsRaw) {
        this.userStudentIdsRaw = userStudentIdsRaw;
    }

    public String getUserStudentNamesRaw() {
        return userStudentNamesRaw;
    }

    public void setUserStudentNamesRaw(String userStudentNamesRaw) {
        this.userStudentNamesRaw = userStudentNamesRaw;
    }

    public String getUserParentIdsRaw() {
        return userParentIdsRaw;
    }

    public void setUserParentIdsRaw(String userParentIdsRaw) {
        this.userParentIdsRaw = userParentIdsRaw;
    }

    public String getUserStudentBadgeIdsRaw() {
        return userStudentBadgeIdsRaw;
    }

    public void setUserStudentBadgeIdsRaw(String userStudentBadgeIdsRaw) {
        this.userStudentBadgeIdsRaw = userStudentBadgeIdsRaw;
    }

    public String getUserInfoBio() {
        return userInfoBio;
    }

    public void setUserInfoBio(String userInfoBio) {
        this.userInfoBio = userInfoBio;
    }

    public String getUserInfoUsername() {
        return userInfoUsername;
    }

    public void setUserInfoUsername(String userInfoUsername) {
        this.userInfoUsername = userInfoUsername;
    }

    public String getUserInfoEmail() {
        return userInfoEmail;
    }

    public void setUserInfoEmail(String userInfoEmail) {
        this.userInfoEmail = userInfoEmail;
    }

    public ComplianceStatus getUserInfoEmailVerification() {
        return userInfoEmailVerification;
    }

    public void setUserInfoEmailVerification(ComplianceStatus userInfoEmailVerification) {
        this.userInfoEmailVerification = userInfoEmailVerification;
    }

    public long getUserInfoLastActivityAt() {
        return userInfoLastActivityAt;
    }

    public void setUserInfoLastActivityAt(long userInfoLastActivityAt) {
        this.userInfoLastActivityAt = userInfoLastActivityAt;
    }

    public long getUserInfoRootFolderId() {
        return userInfoRootFolderId;
    }

    public void setUserInfoRootFolderId(long userInfoRootFolderId) {
        this.userInfoRootFolderId = userInfoRootFolderId;
    }

    public double getUserInfoTotalStorageUsed() {
        return userInfoTotalStorageUsed;
    }

    public void setUserInfoTotalStorageUsed(double userInfoTotalStorageUsed) {
        this.userInfoTotalStorageUsed = userInfoTotalStorageUsed;
    }

    public long getUserInfoMobileDeviceId() {
        return userInfoMobileDeviceId;
    }

    public void setUserInfoMobileDeviceId(long userInfoMobileDeviceId) {
        this.userInfoMobileDeviceId = userInfoMobileDeviceId;
    }

    public String getUserInfoCalendarToken() {
        return userInfoCalendarToken;
    }

    public void setUserInfoCalendarToken(String userInfoCalendarToken) {
        this.userInfoCalendarToken = userInfoCalendarToken;
    }

    public long getUserInfoNotificationPreferenceId() {
        return userInfoNotificationPreferenceId;
    }

    public void setUserInfoNotificationPreferenceId(long userInfoNotificationPreferenceId) {
        this.userInfoNotificationPreferenceId = userInfoNotificationPreferenceId;
    }

    public long getUserInfoPackageId() {
        return userInfoPackageId;
    }

    public void setUserInfoPackageId(long userInfoPackageId) {
        this.userInfoPackageId = userInfoPackageId;
    }

    public long getUserInfoUserSettingsId() {
        return userInfoUserSettingsId;
    }

    public void setUserInfoUserSettingsId(long userInfoUserSettingsId) {
        this.userInfoUserSettingsId = userInfoUserSettingsId;
    }

    public long getUserInfoConfirmedAt() {
        return userInfoConfirmedAt;
    }

    public void setUserInfoConfirmedAt(long userInfoConfirmedAt) {
        this.userInfoConfirmedAt = userInfoConfirmedAt;
    }

    public boolean isUserInfoIntercomEnabled() {
        return userInfoIntercomEnabled;
    }

    public void setUserInfoIntercomEnabled(boolean userInfoIntercomEnabled) {
        this.userInfoIntercomEnabled = userInfoIntercomEnabled;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolSubdomain() {
        return schoolSubdomain;
    }

    public void setSchoolSubdomain(String schoolSubdomain) {
        this.schoolSubdomain = schoolSubdomain;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolTown() {
        return schoolTown;
    }

    public void setSchoolTown(String schoolTown) {
        this.schoolTown = schoolTown;
    }

    public String getSchoolPostCode() {
        return schoolPostCode;
    }

    public void setSchoolPostCode(String schoolPostCode) {
        this.schoolPostCode = schoolPostCode;
    }

    public long getSchoolExpiresOn() {
        return schoolExpiresOn;
    }

    public void setSchoolExpiresOn(long schoolExpiresOn) {
        this.schoolExpiresOn = schoolExpiresOn;
    }

    public String getSchoolCountry() {
        return schoolCountry;
    }

    public void setSchoolCountry(String schoolCountry) {
        this.schoolCountry = schoolCountry;
    }

    public String getSchoolLocale() {
        return schoolLocale;
    }

    public void setSchoolLocale(String schoolLocale) {
        this.schoolLocale = schoolLocale;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public long getSchoolPrivateInfoId() {
        return schoolPrivateInfoId;
    }

    public void setSchoolPrivateInfoId(long schoolPrivateInfoId) {
        this.schoolPrivateInfoId = schoolPrivateInfoId;
    }

    public boolean isSchoolAttendance() {
        return schoolAttendance;
    }

    public void setSchoolAttendance(boolean schoolAttendance) {
        this.schoolAttendance = schoolAttendance;
    }

    public boolean isSchoolAttendanceLessonWriteback() {
        return schoolAttendanceLessonWriteback;
    }

    public void setSchoolAttendanceLessonWriteback(boolean schoolAttendanceLessonWriteback) {
        this.schoolAttendanceLessonWriteback = schoolAttendanceLessonWriteback;
    }

    public boolean isSchoolAttendanceSessionWriteback() {
        return schoolAttendanceSessionWriteback;
    }

    public void setSchoolAttendanceSessionWriteback(boolean schoolAttendanceSessionWriteback) {
        this.schoolAttendanceSessionWriteback = schoolAttendanceSessionWriteback;
    }

    public boolean isSchoolAttendanceHideLessonMarks() {
        return schoolAttendanceHideLessonMarks;
    }

    public void setSchoolAttendanceHideLessonMarks(boolean schoolAttendanceHideLessonMarks) {
        this.schoolAttendanceHideLessonMarks = schoolAttendanceHideLessonMarks;
    }

    public boolean isSchoolAttendanceHideSessionMarks() {
        return schoolAttendanceHideSessionMarks;
    }

    public void setSchoolAttendanceHideSessionMarks(boolean schoolAttendanceHideSessionMarks) {
        this.schoolAttendanceHideSessionMarks = schoolAttendanceHideSessionMarks;
    }

    public boolean isSchoolDordenex() {
        return schoolDordenex;
    }

    public void setSchoolDordenex(boolean schoolDordenex) {
        this.schoolDordenex = schoolDordenex;
    }

    public boolean isSchoolDocuments() {
        return schoolDocuments;
    }

    public void setSchoolDocuments(boolean schoolDocuments) {
        this.schoolDocuments = schoolDocuments;
    }

    public boolean isSchoolXodDocuments() {
        return schoolXodDocuments;
    }

    public void setSchoolXodDocuments(boolean schoolXodDocuments) {
        this.schoolXodDocuments = schoolXodDocuments;
    }

    public boolean isSchoolHomework() {
        return schoolHomework;
    }

    public void setSchoolHomework(boolean schoolHomework) {
        this.schoolHomework = schoolHomework;
    }

    public boolean isSchoolKudos() {
        return schoolKudos;
    }

    public void setSchoolKudos(boolean schoolKudos) {
        this.schoolKudos = schoolKudos;
    }

    public boolean isSchoolKudosImport() {
        return schoolKudosImport;
    }

    public void setSchoolKudosImport(boolean schoolKudosImport) {
        this.schoolKudosImport = schoolKudosImport;
    }

    public boolean isSchoolKudosWriteback() {
        return schoolKudosWriteback;
    }

    public void setSchoolKudosWriteback(boolean schoolKudosWriteback) {
        this.schoolKudosWriteback = schoolKudosWriteback;
    }

    public boolean isSchoolTimetables() {
        return schoolTimetables;
    }

    public void setSchoolTimetables(boolean schoolTimetables) {
        this.schoolTimetables = schoolTimetables;
    }

    public String getSchoolBrandColor() {
        return schoolBrandColor;
    }

    public void setSchoolBrandColor(String schoolBrandColor) {
        this.schoolBrandColor = schoolBrandColor;
    }

    public boolean isSchoolOnlyPositiveKudosEnabled() {
        return schoolOnlyPositiveKudosEnabled;
    }

    public void setSchoolOnlyPositiveKudosEnabled(boolean schoolOnlyPositiveKudosEnabled) {
        this.schoolOnlyPositiveKudosEnabled = schoolOnlyPositiveKudosEnabled;
    }

    public boolean isSchoolDiscussionEnabled() {
        return schoolDiscussionEnabled;
    }

    public void setSchoolDiscussionEnabled(boolean schoolDiscussionEnabled) {
        this.schoolDiscussionEnabled = schoolDiscussionEnabled;
    }

    public long getSchoolStudentZoneRootId() {
        return schoolStudentZoneRootId;
    }

    public void setSchoolStudentZoneRootId(long schoolStudentZoneRootId) {
        this.schoolStudentZoneRootId = schoolStudentZoneRootId;
    }

    public boolean isSchoolFensaDexAdvertEnabled() {
        return schoolFensaDexAdvertEnabled;
    }

    public void setSchoolFensaDexAdvertEnabled(boolean schoolFensaDexAdvertEnabled) {
        this.schoolFensaDexAdvertEnabled = schoolFensaDexAdvertEnabled;
    }

    public String getSchoolImportPhotosTypeRawData() {
        return schoolImportPhotosTypeRawData;
    }

    public void setSchoolImportPhotosTypeRawData(String schoolImportPhotosTypeRawData) {
        this.schoolImportPhotosTypeRawData = schoolImportPhotosTypeRawData;
    }

    public boolean isSchoolCallAlertsEnabled() {
        return schoolCallAlertsEnabled;
    }

    public void setSchoolCallAlertsEnabled(boolean schoolCallAlertsEnabled) {
        this.schoolCallAlertsEnabled = schoolCallAlertsEnabled;
    }

    public boolean isSchoolMis() {
        return schoolMis;
    }

    public void setSchoolMis(boolean schoolMis) {
        this.schoolMis = schoolMis;
    }

    public String getPremiumPackageName() {
        return premiumPackageName;
    }

    public void setPremiumPackageName(String premiumPackageName) {
        this.premiumPackageName = premiumPackageName;
    }

    public String getPremiumPackagePremiumFeatureIdsRaw() {
        return premiumPackagePremiumFeatureIdsRaw;
    }

    public void setPremiumPackagePremiumFeatureIdsRaw(String premiumPackagePremiumFeatureIdsRaw) {
        this.premiumPackagePremiumFeatureIdsRaw = premiumPackagePremiumFeatureIdsRaw;
    }

    public String getUserSettingsCoachOffDaysRaw() {
        return userSettingsCoachOffDaysRaw;
    }

    public void setUserSettingsCoachOffDaysRaw(String userSettingsCoachOffDaysRaw) {
        this.userSettingsCoachOffDaysRaw = userSettingsCoachOffDaysRaw;
    }

    public int getUserSettingsCoachWorkMinutes() {
        return userSettingsCoachWorkMinutes;
    }

    public void setUserSettingsCoachWorkMinutes(int userSettingsCoachWorkMinutes) {
        this.userSettingsCoachWorkMinutes = userSettingsCoachWorkMinutes;
    }

    public String getUserSettingsPrimaryColor() {
        return userSettingsPrimaryColor;
    }

    public void setUserSettingsPrimaryColor(String userSettingsPrimaryColor) {
        this.userSettingsPrimaryColor = userSettingsPrimaryColor;
    }

    @Override
    public long getCachedAt() {
        return cachedAt;
    }

    public void setCachedAt(long cachedAt) {
        this.cachedAt = cachedAt;
    }

    /**
     * Another name for getId. The profile's id is the user's id.
     */
    public long getUserId() {
        return id;
    }

    /**
     * Writes the same id field as setId, so it also changes what equals and hashCode compare.
     */
    public void setUserId(long userId) {
        this.id = userId;
    }

    /**
     * The user type resolved from its code; null when the code is missing or unknown.
     */
    public UserType getReducedUserType() {
        // A null code returns null before fromCode is called.
        return userType == null ? null : UserType.Companion.fromCode(userType);
    }

    /**
     * The avatar as a Uri; Uri.EMPTY when there is none.
     */
    public Uri getUserAvatar() {
        // A null or empty string gives Uri.EMPTY. Any other text is handed to Uri.parse without
        // checks.
        return TextUtils.isEmpty(userAvatarImageUrl) ? Uri.EMPTY : Uri.parse(userAvatarImageUrl);
    }

    public void setUserAvatar(Uri avatar) {
        // Reverses getUserAvatar. Both null and Uri.EMPTY are stored as null, so reading back
        // gives Uri.EMPTY again and isImageDisplayed returns false.
        this.userAvatarImageUrl = avatar == null || Uri.EMPTY.equals(avatar) ? null : avatar.toString();
    }

    public List<Long> getPremiumPackagePremiumFeatureIds() {
        // Each element is read with optLong. For example, "[3,7]" gives [3, 7]. Null, empty or
        // unparsable text gives an empty list.
        return BaseAppEntity.readListOfLongsFromRawData(premiumPackagePremiumFeatureIdsRaw);
    }

    public void setPremiumPackagePremiumFeatureIds(List<Long> ids) {
        // A null list is stored as null, not "[]". Both read back as an empty list. For example,
        // [3, 7] is stored as "[3,7]".
        this.premiumPackagePremiumFeatureIdsRaw = ids == null ? null : new JSONArray(ids).toString();
    }

    public List<Integer> getUserSettingsCoachOffDays() {
        // Each element is read with optInt, so an element that is not a number reads as 0. For
        // example, "[0,\"x\"]" gives [0, 0].
        return BaseAppEntity.readListOfIntsFromRawData(userSettingsCoachOffDaysRaw);
    }

    public void setUserSettingsCoachOffDays(List<Integer> days) {
        // A null list is stored as null, not "[]". For example, [0, 6] is stored as "[0,6]".
        this.userSettingsCoachOffDaysRaw = days == null ? null : new JSONArray(days).toString();
    }

    /**
     * The plan of the premium package the user holds; null when the user holds none.
     */
    public SubscriptionPackage getPremiumSubscriptionPlan() {
        // Null and "" both count as no package, so SubscriptionPackage is not consulted.
        if (TextUtils.isEmpty(premiumPackageName)) {
            return null;
        }
        return SubscriptionPackage.Companion.fromPackageName(premiumPackageName);
    }

    public boolean isDocumentsFeatureEnabled() {
        // Returns the same flag as isSchoolDocuments.
        return schoolDocuments;
    }

    /**
     * The school allows positive kudos only, and the user is not a school admin.
     */
    public boolean isOnlyPositiveKudosEnabledForUser() {
        // For example, when the school flag is true and the user is not an admin, this gives true.
        // When the user is an admin, it gives false whatever the school flag is.
        return schoolOnlyPositiveKudosEnabled && !userSchoolAdmin;
    }

    /**
     * Points imported from the school's MIS, shown read only.
     */
    public boolean isSchoolReadOnlyKudosPoints() {
        // Returns the same flag as isSchoolKudosImport.
        return schoolKudosImport;
    }

    /**
     * Overwrites the id, schoolId, userPrivateInfoId and every user-prefixed field with the
     * model's values, nulls included. It writes nothing in the userInfo, school, package or
     * settings groups.
     */
    public void consume(User model) {
        // Replacing the id changes which profiles this one equals.
        this.id = model.getId();
        this.userType = model.getType();
        this.userTitle = model.getTitle();
        this.userForename = model.getForename();
        this.userSurname = model.getSurname();
        this.userName = model.getName();
        this.userMobileBetaUser = model.isMobileBetaUser();
        // Only the school id comes from User. The school's other details need consume(School).
        this.schoolId = model.getSchoolId();
        this.userPrivateInfoId = model.getUserPrivateInfoId();
        this.userIdentityId = model.getUserIdentityId();
        this.userCreatedAt = model.getCreatedAt();
        this.userUpdatedAt = model.getUpdatedAt();
        this.userSchoolAdmin = model.isSchoolAdmin();
        this.userEmployeeType = model.getEmployeeType();
        this.userYear = model.getYear();
        this.userRegGroup = model.getRegGroup();
        this.userStudentFridaySummary = model.isStudentFridaySummary();
        this.userStudentOverdueSummary = model.isStudentOverdueSummary();
        this.userStudentMarkedHomework = model.isStudentMarkedHomework();
        this.userTeacherSummary = model.isTeacherSummary();
        this.userTeacherStats = model.isTeacherStats();
        this.userPushNotificationEnabled = model.isPushNotificationEnabled();
        this.userParentConsent = model.isParentConsent();
        this.userStudentPraiseSummaryId = model.getStudentPraiseSummaryId();
        this.userStandardClassYearId = model.getStandardClassYearId();
        this.userAttendanceRate = model.getAttendanceRate();
        this.userPunctualityRate = model.getPunctualityRate();
        this.userUnauthorizedAbsencesCount = model.getUnauthorizedAbsencesCount();
        this.userLateBeforeRegistrationCount = model.getLateBeforeRegistrationCount();
        // The avatar's raw text is stored unchanged. getUserAvatar parses it when it is read.
        this.userAvatarImageUrl = model.getAvatarRaw();
        this.userClassGroupIdsRaw = model.getClassGroupIdsRaw();
        this.userFavouriteClassGroupIdsRaw = model.getFavouriteClassGroupIdsRaw();
        this.userStudentIdsRaw = model.getStudentIdsRaw();
        this.userStudentNamesRaw = model.getStudentNamesRaw();
        this.userParentIdsRaw = model.getParentIdsRaw();
        this.userStudentBadgeIdsRaw = model.getStudentBadgeIdsRaw();
    }

    /**
     * The id is not taken: the private info id is the profile's userPrivateInfoId.
     */
    public void consume(UserPrivateInfo model) {
        // Overwrites every userInfo-prefixed field. The ids taken here are stored, but this class
        // does not follow them to other objects.
        this.userInfoBio = model.getBio();
        this.userInfoUsername = model.getUsername();
        this.userInfoEmail = model.getEmail();
        // If the model's status is null, it stays null in memory. After a parcel round trip it
        // comes back as Optional, because the Parcel constructor reads a missing name as Optional.
        this.userInfoEmailVerification = model.getEmailVerification();
        this.userInfoLastActivityAt = model.getLastActivityAt();
        this.userInfoRootFolderId = model.getRootFolderId();
        this.userInfoTotalStorageUsed = model.getTotalStorageUsed();
        this.userInfoMobileDeviceId = model.getMobileDeviceId();
        this.userInfoCalendarToken = model.getCalendarToken();
        this.userInfoNotificationPreferenceId = model.getNotificationPreferenceId();
        this.userInfoPackageId = model.getPackageId();
        this.userInfoUserSettingsId = model.getUserSettingsId();
        this.userInfoConfirmedAt = model.getConfirmedAt();
        this.userInfoIntercomEnabled = model.isIntercomEnabled();
    }

    /**
     * The id is not taken: the school id is the profile's schoolId.
     */
    public void consume(School model) {
        // Overwrites every school-prefixed field except schoolId, which consume(User) supplies.
        this.schoolName = model.getName();
        this.schoolSubdomain = model.getSubdomain();
        this.schoolAddress = model.getAddress();
        this.schoolTown = model.getTown();
        this.schoolPostCode = model.getPostCode();
        this.schoolExpiresOn = model.getExpiresOn();
        this.schoolCountry = model.getCountry();
        this.schoolLocale = model.getLocale();
        this.schoolType = model.getSchoolType();
        this.schoolPrivateInfoId = model.getSchoolPrivateInfoId();
        this.schoolAttendance = model.getAttendance();
        this.schoolAttendanceLessonWriteback = model.getAttendanceLessonWriteback();
        this.schoolAttendanceSessionWriteback = model.getAttendanceSessionWriteback();
        this.schoolAttendanceHideLessonMarks = model.getAttendanceHideLessonMarks();
        this.schoolAttendanceHideSessionMarks = model.getAttendanceHideSessionMarks();
        this.schoolDordenex = model.getDordenex();
        this.schoolDocuments = model.getDocuments();
        this.schoolXodDocuments = model.getXodDocuments();
        this.schoolHomework = model.getHomework();
        this.schoolKudos = model.getKudos();
        this.schoolKudosImport = model.getKudosImport();
        this.schoolKudosWriteback = model.getKudosWriteback();
        this.schoolTimetables = model.getTimetables();
        this.schoolBrandColor = model.getBrandColor();
        this.schoolOnlyPositiveKudosEnabled = model.getOnlyPositiveKudosEnabled();
        this.schoolDiscussionEnabled = model.isDiscussionEnabled();
        this.schoolStudentZoneRootId = model.getStudentZoneRootId();
        this.schoolFensaDexAdvertEnabled = model.isFensaDexAdvertEnabled();
        this.schoolImportPhotosTypeRawData = model.getImportPhotosTypeRawData();
        this.schoolCallAlertsEnabled = model.isCallAlertsEnabled();
        this.schoolMis = model.getMis();
    }

    public void consume(PremiumPackage model) {
        // A null or empty name here makes getPremiumSubscriptionPlan return null afterwards.
        this.premiumPackageName = model.getName();
        // Goes through the setter so the ids are stored as JSON array text. A null list is stored
        // as null.
        setPremiumPackagePremiumFeatureIds(model.getPremiumFeatureIds());
    }

    public void consume(UserSettings model) {
        // Goes through the setter so the days are stored as JSON array text. A null list is stored
        // as null.
        setUserSettingsCoachOffDays(model.getCoachOffDays());
        this.userSettingsCoachWorkMinutes = model.getCoachWorkMinutes();
        this.userSettingsPrimaryColor = model.getPrimaryColor();
    }

    public String toJson() {
        // Builds a new Gson each call with ProfileTypeAdapter registered for Profile. The output
        // therefore follows that adapter's layout, not the flat field names.
        return new GsonBuilder()
                .registerTypeAdapter(Profile.class, new ProfileTypeAdapter())
                .create()
                .toJson(this);
    }

    @Override
    public String getDisplayName(Context context) {
        // Null name parts become "" and the space is always added. For example, "Ann" with a null
        // surname gives "Ann ", and two nulls give " ".
        return (userForename == null ? "" : userForename) + " " + (userSurname == null ? "" : userSurname);
    }

    @Override
    public boolean isImageDisplayed(Context context) {
        // True exactly when getUserAvatar would return something other than Uri.EMPTY.
        return !TextUtils.isEmpty(userAvatarImageUrl);
    }

    @Override
    public String getDisplayImageUrl(Context context) {
        // Returns the raw stored text, which may be null when there is no avatar.
        return userAvatarImageUrl;
    }

    @Override
    public boolean isTransferable(AppEntity model) {
        // Returns false whatever model is passed.
        return false;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the id only. Two profiles with the same id are equal even when every other
        // field differs.
        return other instanceof Profile && ((Profile) other).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, in line with equals.
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes booleans as 1 or 0, and writes boxed numbers with writeValue so null survives.
        // Each position must match the read at the same position in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(userType);
        dest.writeString(userTitle);
        dest.writeString(userForename);
        dest.writeString(userSurname);
        dest.writeString(userName);
        dest.writeInt(userMobileBetaUser ? 1 : 0);
        dest.writeLong(schoolId);
        dest.writeLong(userPrivateInfoId);
        // writeValue records the type along with the value, so a null Long reads back as null.
        dest.writeValue(userIdentityId);
        dest.writeLong(userCreatedAt);
        dest.writeLong(userUpdatedAt);
        dest.writeInt(userSchoolAdmin ? 1 : 0);
        dest.writeString(userEmployeeType);
        dest.writeString(userYear);
        dest.writeString(userRegGroup);
        dest.writeInt(userStudentFridaySummary ? 1 : 0);
        dest.writeInt(userStudentOverdueSummary ? 1 : 0);
        dest.writeInt(userStudentMarkedHomework ? 1 : 0);
        dest.writeInt(userTeacherSummary ? 1 : 0);
        dest.writeInt(userTeacherStats ? 1 : 0);
        dest.writeInt(userPushNotificationEnabled ? 1 : 0);
        dest.writeInt(userParentConsent ? 1 : 0);
        dest.writeValue(userStudentPraiseSummaryId);
        dest.writeValue(userStandardClassYearId);
        dest.writeValue(userAttendanceRate);
        dest.writeValue(userPunctualityRate);
        dest.writeValue(userUnauthorizedAbsencesCount);
        dest.writeValue(userLateBeforeRegistrationCount);
        dest.writeString(userAvatarImageUrl);
        dest.writeString(userClassGroupIdsRaw);
        dest.writeString(userFavouriteClassGroupIdsRaw);
        dest.writeString(userStudentIdsRaw);
        dest.writeString(userStudentNamesRaw);
        dest.writeString(userParentIdsRaw);
        dest.writeString(userStudentBadgeIdsRaw);
        dest.writeString(userInfoBio);
        dest.writeString(userInfoUsername);
        dest.writeString(userInfoEmail);
        // The enum is written by name. Null is written as null and is read back as Optional.
        dest.writeString(userInfoEmailVerification == null ? null : userInfoEmailVerification.name());
        dest.writeLong(userInfoLastActivityAt);
        dest.writeLong(userInfoRootFolderId);
        // writeDouble at this spot pairs with readDouble in the Parcel constructor.
        dest.writeDouble(userInfoTotalStorageUsed);
        dest.writeLong(userInfoMobileDeviceId);
        dest.writeString(userInfoCalendarToken);
        dest.writeLong(userInfoNotificationPreferenceId);
        dest.writeLong(userInfoPackageId);
        dest.writeLong(userInfoUserSettingsId);
        dest.writeLong(userInfoConfirmedAt);
        dest.writeInt(userInfoIntercomEnabled ? 1 : 0);
        dest.writeString(schoolName);
        dest.writeString(schoolSubdomain);
        dest.writeString(schoolAddress);
        dest.writeString(schoolTown);
        dest.writeString(schoolPostCode);
        dest.writeLong(schoolExpiresOn);
        dest.writeString(schoolCountry);
        dest.writeString(schoolLocale);
        dest.writeString(schoolType);
        dest.writeLong(schoolPrivateInfoId);
        dest.writeInt(schoolAttendance ? 1 : 0);
        dest.writeInt(schoolAttendanceLessonWriteback ? 1 : 0);
        dest.writeInt(schoolAttendanceSessionWriteback ? 1 : 0);
        dest.writeInt(schoolAttendanceHideLessonMarks ? 1 : 0);
        dest.writeInt(schoolAttendanceHideSessionMarks ? 1 : 0);
        dest.writeInt(schoolDordenex ? 1 : 0);
        dest.writeInt(schoolDocuments ? 1 : 0);
        dest.writeInt(schoolXodDocuments ? 1 : 0);
        dest.writeInt(schoolHomework ? 1 : 0);
        dest.writeInt(schoolKudos ? 1 : 0);
        dest.writeInt(schoolKudosImport ? 1 : 0);
        dest.writeInt(schoolKudosWriteback ? 1 : 0);
        dest.writeInt(schoolTimetables ? 1 : 0);
        dest.writeString(schoolBrandColor);
        dest.writeInt(schoolOnlyPositiveKudosEnabled ? 1 : 0);
        dest.writeInt(schoolDiscussionEnabled ? 1 : 0);
        dest.writeLong(schoolStudentZoneRootId);
        dest.writeInt(schoolFensaDexAdvertEnabled ? 1 : 0);
        dest.writeString(schoolImportPhotosTypeRawData);
        dest.writeInt(schoolCallAlertsEnabled ? 1 : 0);
        dest.writeInt(schoolMis ? 1 : 0);
        // Package name, feature ids, coach off days, work minutes and primary colour follow the
        // school fields, in that order.
        dest.writeString(premiumPackageName);
        dest.writeString(premiumPackagePremiumFeatureIdsRaw);
        dest.writeString(userSettingsCoachOffDaysRaw);
        dest.writeInt(userSettingsCoachWorkMinutes);
        dest.writeString(userSettingsPrimaryColor);
        // Written last, matching the final read of cachedAt.
        dest.writeLong(cachedAt);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Profile from a Parcel.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in write order.
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            // Makes an array of nulls of the given size, as Parcelable.Creator requires.
            return new Profile[size];
        }
    };
}
