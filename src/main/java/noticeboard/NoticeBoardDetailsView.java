package noticeboard;

import fragmentargs.HostFragment;
import app.prefs.PreferencesHelper;
import fragmentargs.ResourceProvider;

/**
 * Combines host-fragment, preferences and resource access, and declares no members of its own.
 */
public interface NoticeBoardDetailsView extends HostFragment, PreferencesHelper, ResourceProvider {
}
