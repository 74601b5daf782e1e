package fragmentargs;

/**
 * The base of a screen fragment's own contract: the host fragment as the screen's views and
 * listeners read it.
 */
public interface FragmentContract extends HostFragment {
}
