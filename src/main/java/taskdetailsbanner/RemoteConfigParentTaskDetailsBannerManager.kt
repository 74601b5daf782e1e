package taskdetailsbanner

/**
 * The remote-config manager of the banner on a parent's task details; the activity and fragments
 * only hold it, so it has no members.
 */
class RemoteConfigParentTaskDetailsBannerManager
