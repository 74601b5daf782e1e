package taskdetailsbanner

import app.navigation5.Presenter

/**
 * The remote-config manager of the banner on a parent's task details (InjectionTarget.injectPresenter);
 * the activity and fragments only hold it.
 */
interface RemoteConfigParentTaskDetailsBannerManager : Presenter
