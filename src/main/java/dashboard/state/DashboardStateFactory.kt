package dashboard.state

import features.AppFeature
import app.format.UserNameFormatter
import app.home.model.GridAppFeatureItem
import app.home.model.HomeBodyState
import app.home.model.HomeHeaderState
import app.home.model.HomeState
import app.home.model.UserState
import app.profiles.parcel.AppFeatureAssess
import app.titles.TitleResources
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.models.UserType.EMPLOYEE
import uk.co.pelrevan.android.models.UserType.PARENT
import uk.co.pelrevan.android.models.UserType.STUDENT

/**
 * Dashboard state factory, responsible for converting our current data structures into
 * simpler data models to send to the UI.
 */
object DashboardStateFactory {
    /**
     * Convert the list of app feature accesses into a list of AppFeature interfaces.
     *
     * @param userId             the current user's ID
     * @param userType           the type of the current user
     * @param requiredAccessList the list of our profile interfaces
     * @return a list of AppFeature interfaces, empty if no AppFeatures are available for the specified user
     */
    private fun buildAppFeatures(userId: Long, userType: UserType, requiredAccessList: List<AppFeatureAssess?>): List<AppFeature?>? {
        return AppFeatureFactory.buildFeatures(userId, userType, requiredAccessList)
    }

    /**
     * The explore section is parent-only; employees and students get an empty list, so their
     * explore access items are ignored.
     */
    private fun buildExploreList(userId: Long, userType: UserType, exploreAccesses: List<AppFeatureAssess?>): List<AppFeature?>? {
        // The when covers every UserType with no else, so adding a user type will not compile
        // until it is handled here.
        return when (userType) {
            EMPLOYEE, STUDENT -> emptyList()
            PARENT -> ExploreFeatureFactory.buildExploreFeatures(userId, exploreAccesses)
        }
    }

    private fun createEmployeeEntry(userState: UserState): HomeHeaderState {
        // Employee and student headers are identical: the user title, with both trailing flags
        // false.
        return HomeHeaderState(userState.photo, TitleResources.userTitle, userState.name, userState.abbreviation, false, false)
    }

    private fun createSection(userType: UserType, appFeatures: List<AppFeature?>?, exploreItems: List<AppFeature?>?): HomeBodyState {
        // The explore title is null for non-parents, matching the empty explore list they receive.
        val exploreTitleRes = if (userType == PARENT) TitleResources.exploreTitle else null
        return HomeBodyState(TitleResources.appFeaturesTitle, appFeatures.orEmpty().filterNotNull().map(::GridAppFeatureItem), exploreTitleRes, exploreItems.orEmpty().filterNotNull().map(::GridAppFeatureItem))
    }

    private fun buildProfileState(
        userType: UserType,
        userState: UserState,
        appFeatures: List<AppFeature?>?,
        exploreItems: List<AppFeature?>?,
    ): HomeState {
        // No else branch, so every UserType needs its own header builder here.
        val headerState = when (userType) {
            EMPLOYEE -> createEmployeeEntry(userState)
            STUDENT -> createStudentEntry(userState)
            PARENT -> createParentEntry(userState)
        }
        val bodyState = createSection(userType, appFeatures, exploreItems)
        return HomeState(headerState, bodyState)
    }

    private fun createParentEntry(userState: UserState): HomeHeaderState {
        // Parents are the only header built with both trailing flags true and the parent title.
        return HomeHeaderState(userState.photo, TitleResources.parentTitle, userState.name, userState.abbreviation, true, true)
    }

    private fun createStudentEntry(userState: UserState): HomeHeaderState {
        return HomeHeaderState(userState.photo, TitleResources.userTitle, userState.name, userState.abbreviation, false, false)
    }

    /**
     * A parent's header comes from the User row, and any missing User or name falls back to empty
     * strings; others use the profile's own name and avatar.
     */
    private fun buildProfileHeader(userType: UserType?, profile: Profile, user: User?): UserState {
        val nameFormatter = UserNameFormatter()
        val userState: UserState
        if (userType == PARENT) {
            val forename = user?.forename ?: ""
            val surname = user?.surname ?: ""
            // With no User, the initials are built from two empty strings.
            val name = nameFormatter.getInitials(forename, surname)
            val avatar = if (user != null) user.avatar else null
            userState = UserState(avatar, user?.forename ?: "", name)
        } else {
            val name = nameFormatter.getInitials(profile.userForename, profile.userSurname)
            userState = UserState(profile.userAvatar, profile.userForename, name)
        }
        return userState
    }

    /**
     * Construct the dashboard state from the profile, user and configuration lists
     *
     * @param userId           the user's ID
     * @param profile          the profile object
     * @param user             the user DB object
     * @param appFeatureAssess list of app feature access items
     * @param exploreAccesses  list of explore access items
     * @return the home state object or null if the profile has no reduced user type
     */
    fun buildDashboardState(userId: Long, profile: Profile, user: User?, appFeatureAssess: List<AppFeatureAssess?>, exploreAccesses: List<AppFeatureAssess?>): HomeState? {
        // A profile without a reduced user type gets no dashboard, and nothing else is built.
        val userType = profile.reducedUserType ?: return null
        val userState = buildProfileHeader(userType, profile, user)
        val featureList = buildAppFeatures(userId, userType, appFeatureAssess)
        val exploreList = buildExploreList(userId, userType, exploreAccesses)
        return buildProfileState(userType, userState, featureList, exploreList)
    }
}
