package noticeboard;

import app.base2.SchoolView;
import fragmentargs.HostFragment;
import app.prefs.PreferencesHelper;
import fragmentargs.ResourceProvider;

/**
 * Combines host-fragment, preferences and resource access; its one member of its own is the host
 * screen under the name the details view reads.
 */
public interface NoticeBoardDetailsView extends HostFragment, PreferencesHelper, ResourceProvider {

    default SchoolView getActivityHost() {
        return getHostCallbacks();
    }
}
