package fragmentargs;

/**
 * A host fragment that is shown inside another screen's fragment (a tab or list pane of the
 * workset screens). It offers its views what every host fragment offers.
 */
public interface NestedHostFragment extends HostFragment {
}
