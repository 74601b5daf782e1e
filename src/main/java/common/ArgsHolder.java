package common;

import fragmentargs.HostFragment;

/**
 * What the kudos class screens' pages (the class's students and its leaderboard) offer the views,
 * mappers and listeners they host: a screen fragment's host, which the pages narrow to their own
 * presenter and view.
 */
public interface ArgsHolder extends HostFragment {
}
